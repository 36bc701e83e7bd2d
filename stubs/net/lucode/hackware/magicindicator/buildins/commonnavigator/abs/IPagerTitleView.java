// Stand-in for MagicIndicator's IPagerTitleView (not served here): what a CommonNavigator title receives.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs 0..1 as the title loses the selection. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs 0..1 as the title gains the selection. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
