// Stand-in for AndEngine (GLES2): the engine's music manager, handed to MusicFactory.
package org.andengine.audio.music;

public class MusicManager {
}
