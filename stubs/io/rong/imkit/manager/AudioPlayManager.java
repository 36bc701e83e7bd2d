// Stand-in for RongCloud IMKit's AudioPlayManager (io.rong.imkit.manager): plays one voice message
// at a time. The kit here has no voice message provider, so nothing is ever playing.
package io.rong.imkit.manager;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return false;
    }

    public void stopPlay() {
    }
}
