// Stand-in for AndEngine (GLES2): the render surface fills its view and the camera is stretched over it (see RenderSurfaceView).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
