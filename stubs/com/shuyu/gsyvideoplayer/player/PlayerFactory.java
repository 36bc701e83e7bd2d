// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer, not served here): which
// IPlayerManager the next play creates.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        if (sPlayManager != null) {
            try {
                return sPlayManager.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + sPlayManager, e);
            }
        }
        // Unset, this stub makes SystemPlayerManager, while GSYVideoPlayer's factory defaults to
        // IjkPlayerManager.
        return new SystemPlayerManager();
    }
}
