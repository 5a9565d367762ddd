// Stand-in for AndEngine (GLES2): the vertex buffer manager sprites are made with (unused without drawing).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
