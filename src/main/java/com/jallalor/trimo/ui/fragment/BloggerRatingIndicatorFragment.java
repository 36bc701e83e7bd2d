/*
 * Shows a fragment whose view is inflated once and then reused, with one text view filled from a
 * country-specific list of level fees. onCreateView inflates the layout on its first call, runs
 * initView, marks the fragment prepared and calls lazyLoad. Later calls return the cached view
 * after detaching it from any earlier parent. initView reads the country from SharedManager, loads
 * that country's level list, keys it by level number and writes the video and voice fees of levels
 * 1 to 9 into a formatted string resource.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播评级标准
 */
public class BloggerRatingIndicatorFragment extends BaseRxLazyFragment {

    public SharedManager sharedManager;
    /**
     * Cached across onCreateView calls, so the layout is inflated and initView run only once per
     * fragment instance.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_blogger_rating_indicator_f, null);
            initView();
            // isPrepared must be set before lazyLoad, or its guard returns early; lazyLoad can
            // still return early if isVisible is false at this point.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Loading proceeds only when the view exists, the fragment is visible and nothing has
        // loaded yet, so the body runs at most once per instance.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //数据懒加载
        mHasLoadedOnce = true;

    }

    private void initView() {
        // The view must already be inflated here, since the text view is looked up on rootView.
        sharedManager = SharedManager.getInstance(mContext);

        TextView tvIntroductionToBloggerLevelsText = (TextView) rootView.findViewById(R.id.tv_introduction_to_blogger_levels_text);


        //主播等级表
        String country = sharedManager.getCountry();
        // A null or empty result skips filling, leaving the text view with whatever the layout
        // gives it.
        List<PointsLevelConfBean.PointsLevelConfListBean> tmpPointsLevels = SaveJsonUtil.getAnchorPointsLevelList(mContext, country);
        Map<String, PointsLevelConfBean.PointsLevelConfListBean>
                sourcePointsLevels = new HashMap<>();
        if (tmpPointsLevels != null && !tmpPointsLevels.isEmpty()) {
            for (PointsLevelConfBean.PointsLevelConfListBean pointsLevels : tmpPointsLevels) {
                // Keys are the level as a string, so level 3 is stored under "3"; if two entries
                // share a level, the later one replaces the earlier.
                sourcePointsLevels.put(String.valueOf(pointsLevels.getLevel()), pointsLevels);
            }
            // If any level from "1" to "9" is absent, get returns null and the getter call throws;
            // the catch drops it and the text view stays unchanged.
            try{
            // The 18 arguments go in the order level 1 video, level 1 voice, level 2 video, and so
            // on to level 9 voice, so the string resource's placeholders must follow that order.
            // Each fee is passed with 100.0 to Util.doubleMultiply, and the result is turned into
            // a string and formatted before insertion.
            tvIntroductionToBloggerLevelsText.setText(mContext.getString(R.string.txt_blogger_rating_indicator1,
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("1").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("1").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("2").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("2").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("3").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("3").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("4").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("4").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("5").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("5").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("6").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("6").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("7").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("7").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("8").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("8").getVoicefee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("9").getVideofee(), 100.0))),
                    Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(sourcePointsLevels.get("9").getVoicefee(), 100.0)))));
            } catch (Exception ignored) {}
        }
    }
}
