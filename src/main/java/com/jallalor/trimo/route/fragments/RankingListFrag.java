/*
 * Hosts a two-tab pager whose content is chosen by the TAB_KEY argument. A missing key or the
 * ranking-list key shows diamond and accompany rankings, and the recharge-record key shows
 * recharge and diamond-consumption records. Each child page receives the shared tab layout as its
 * header or padding view before the pager is bound. Clicks on the close icon finish the activity,
 * and clicks on the explain icon open the current ranking page's explanation dialog.
 */
package com.jallalor.trimo.route.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;

import java.util.HashMap;

import com.jallalor.trimo.model.RankingType;
import com.jallalor.trimo.model.RecordType;

import app.util.CommonUtils;
import app.util.ScreenHelper;

/**
 * <p>排行榜View</p>
 */
public class RankingListFrag extends RouteBaseFrag implements android.view.View.OnClickListener {
    /**
     * Read from the "userid" argument and passed to both ranking pages; it stays 0 when there are
     * no arguments.
     */
    public int userId;
    public TabViewPager tabPager;
    public static final String TAB_KEY = "tab_view_page_key";
    public static final String TAB_KEY_RANKING_LIST = "tab_view_page_key_ranking_list";
    public static final String TAB_KEY_RECHARGE_RECORD = "tab_view_page_key_recharge_record";
    /**
     * Null when arguments are missing, which selects the ranking-list layout.
     */
    public String tabKey;
    public ImageView closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.frag_ranking_list;
    }

    @Override
    public void setupContent(View root, ViewGroup baseContentView) {
        ScreenHelper.setupStatusBar(mActivity);
        if (getArguments() != null) {
            userId = getArguments().getInt("userid");
            tabKey = getArguments().getString(TAB_KEY);
        }
        tabPager = root.findViewById(R.id.tvp_ranking_list);
        SelfTabLayout tabLayout = root.findViewById(R.id.stl_ranking_list);
        closeButton = root.findViewById(R.id.iv_close);
        // The close button is optional in the layout, so every use of it is null-checked.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        tabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);
        tabLayout.setTextSizes(14.0F, 18.0F);
        tabLayout.setBoldStyle(true, true);
        tabLayout.setTabMode(1);
        tabLayout.applyStatusBarMargin(true);
        // A tabKey that matches neither known key leaves the pager empty and never binds it.
        if (tabKey == null || CommonUtils.isSameText(tabKey, TAB_KEY_RANKING_LIST)) {
            if (closeButton != null) {
                closeButton.setImageResource(R.mipmap.icon_back_white);
            }
            // The explain icon gets a listener only in ranking mode, so onClick's explain branch
            // is reached only then.
            root.findViewById(R.id.iv_explain).setOnClickListener(this);
            tabLayout.setTabTextColorNames("#ffffff", "#ffffff");
            tabLayout.addTextTab(getString(R.string.label_diamond_ranking_list));
            tabLayout.addTextTab(getString(R.string.label_accompany_ranking_list));
            HashMap<String, Object> params = new HashMap<>();
            params.put("rankingListType", RankingType.DIAMOND);
            params.put("userid", userId);
            tabPager.addFragmentOfClass(RankingListListFrag.class).addArguments(params);
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("rankingListType", RankingType.ACCOMPANY);
            params1.put("userid", userId);
            tabPager.addFragmentOfClass(RankingListListFrag.class).addArguments(params1);
            // Gives each ranking page the tab layout so it can position its content relative to
            // the shared header.
            for (Fragment frag : tabPager.getFragList()) {
                if (frag instanceof RankingListListFrag) {
                    ((RankingListListFrag) frag).setHeaderView(tabLayout);
                }
            }
            // Binding happens after all fragments are added so the pager and tab strip start with
            // matching tab counts.
            tabPager.bindToFragment(this, tabLayout);
        } else if (CommonUtils.isSameText(tabKey, TAB_KEY_RECHARGE_RECORD)) {
            if (closeButton != null) {
                closeButton.setImageResource(R.mipmap.icon_back);
            }
            tabLayout.setTabTextColorNames("#4A4843", "#4A4843");
            tabLayout.addTextTab(getString(R.string.recharge_record));
            tabLayout.addTextTab(getString(R.string.label_diamond_consume_record));
            // Each record page gets its RecordType as its only argument, with no user id.
            tabPager.addFragmentOfClass(MineRechargeGemRecordFrag.class).addArgument("recordType", RecordType.RECHARGE);
            tabPager.addFragmentOfClass(DiamondConsumeRecordFrag.class).addArgument("recordType", RecordType.DIAMOND_CONSUME);
            for (Fragment frag : tabPager.getFragList()) {
                if (frag instanceof MineRechargeGemRecordFrag) {
                    ((MineRechargeGemRecordFrag) frag).setHeaderView(tabLayout);
                }
                // The consumption page takes the tab layout through setPadView rather than
                // setHeaderView.
                if (frag instanceof DiamondConsumeRecordFrag) {
                    ((DiamondConsumeRecordFrag) frag).setPadView(tabLayout);
                }
            }
            tabPager.bindToFragment(this, tabLayout);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            mActivity.finish();
        } else if (id == R.id.iv_explain) {
            // The type check keeps the explain click from acting on a page of any other kind.
            if (tabPager.getCurrFrag() instanceof RankingListListFrag) {
                RankingListListFrag listFrag = (RankingListListFrag) tabPager.getCurrFrag();
                listFrag.showIllustrateDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page-view event each time the screen comes back to the foreground, not just
        // when it is first created.
        AdjustUtil.addPageScanEvent(mContext, 24);
    }
}
