// Stand-in for InsGallery's InstagramSelectionConfig (renamed fork com.ssp.picture, not served here): the gallery theme.
package com.ssp.picture.lib.instagram;

public class InstagramSelectionConfig {
    public static final int THEME_STYLE_DEFAULT = 0;
    public static final int THEME_STYLE_DARK = 1;

    private int currentTheme = THEME_STYLE_DEFAULT;

    public static InstagramSelectionConfig createConfig() {
        return new InstagramSelectionConfig();
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    public InstagramSelectionConfig setCurrentTheme(int currentTheme) {
        this.currentTheme = currentTheme;
        return this;
    }
}
