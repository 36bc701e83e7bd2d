/*
 * Screen for choosing the VIP level whose fee rates (video, voice, chat) apply, offering only
 * levels at or below the level computed from the stored blogger score. The Bundle overload of
 * initData creates the requester and sharedManager, and initView builds the adapter; the no-arg
 * initData needs both to exist before it fills levelList, works out selectedIndex and shows the
 * fees. Tapping a row in the dropdown calls saveMinScore, which sends that level's score as the
 * "bloggerminscore" attribute. Only when the server reports success does it update selectedIndex,
 * the cached min score and the fee texts.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class FeilvSettingActivity  extends BaseAsyncActivity implements View.OnClickListener
{
    /**
     * Registered as a lifecycle observer in initData(Bundle) and removed again in onDestroy.
     */
    public AppApiRepository requester;
    public SharedManager sharedManager;
    public TextView vipText;
    public ImageView arrowDown;
    public RecyclerView recyclerView;
    public CommonAdapter<PointsLevelConfBean.PointsLevelConfListBean> adapter;
    public TextView videoFeeText;
    public TextView voiceFeeText;
    public TextView chatFeeText;
    /**
     * Blocks a second save while one is in flight: set when a row is tapped, cleared in both the
     * success and error callbacks.
     */
    public boolean requesting = false;

    public static void  newInstance(Context context) {
        Intent intent = new Intent(context, FeilvSettingActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void initData(Bundle savedInstanceState)
    {
        requester = new AppApiRepository();
        // Ties the repository to this activity's lifecycle; onDestroy undoes this before calling
        // super.
        getLifecycle().addObserver(requester);
        sharedManager =  SharedManager.getInstance(mContext);

    }

    @Override
    public void initView()
    {
        setTitleText(getString(R.string.feilv_setting));
        // A tap on the outer content only collapses an open dropdown, while a tap on the VIP
        // header toggles it.
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.fl_vip).setOnClickListener(this);

        vipText = findViewById(R.id.tv_vip);
        arrowDown = findViewById(R.id.iv_arrow_down);

        initRecyclerView();


        videoFeeText = findViewById(R.id.tv_sxthfl);
        voiceFeeText = findViewById(R.id.tv_yyfl);
        chatFeeText  = findViewById(R.id.tv_sxfl);


        // Must run after initRecyclerView and the view lookups above, since it writes to the fee
        // TextViews and calls notifyDataSetChanged on the adapter.
        initData();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.fl_vip) {
            if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                // The arrow turns to 180 degrees over 500 ms when the list opens and back to 0
                // when it closes, so its angle tracks the list's visibility.
                arrowDown.animate().setDuration(500).rotation(180).start();
                CommonHelper.setViewVisibility(recyclerView, View.VISIBLE);
            }else {
                arrowDown.animate().setDuration(500).rotation(0).start();
                CommonHelper.setViewVisibility(recyclerView, View.GONE);

            }
        }else if (id == R.id.ll_content) {
            if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                arrowDown.animate().setDuration(500).rotation(0).start();
                CommonHelper.setViewVisibility(recyclerView, View.GONE);
            }
        }

    }


    @Override
    public int setContentView() {
        return R.layout.layout_feilv_setting;
    }

    /**
     * Index into levelList, not a level number: with levelList holding levels 1, 2, 3 and level 2
     * chosen, this is 1.
     */
    public int selectedIndex = 0;


    /**
     * Backs the adapter. It is refilled in place by initData() because the adapter holds this same
     * list instance.
     */
    public List<PointsLevelConfBean.PointsLevelConfListBean> levelList = new ArrayList<>();
    private void initRecyclerView()
    {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<PointsLevelConfBean.PointsLevelConfListBean>(mContext, R.layout.layout_feilv_setting_item, levelList) {
            @Override
            public void convert(ViewHolder holder, PointsLevelConfBean.PointsLevelConfListBean bean, int position) {
                FrameLayout flContent = holder.getView(R.id.fl_content);
                flContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the row that is already selected, or any tap while a save is
                        // pending, do nothing.
                        if (selectedIndex != position&&!requesting) {
                            requesting = true;
                            saveMinScore(position);
                        }
                    }
                });

                TextView tvName =  holder.getView(R.id.tv_name);
                // Rows are rebound on notifyDataSetChanged, so both branches must set the
                // background and text colour to clear stale highlights on recycled views.
                if (selectedIndex == position) {
                   flContent.setBackgroundResource(R.drawable.shape_f4f4f5_10radius_bg);
                   tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                }else {
                    flContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_595a4f));

                }

                tvName.setText("VIP"+bean.getLevel());

            }
        };
        recyclerView.setAdapter(adapter);

    }

    public final void saveMinScore(int position) {

        // The position comes from the bound row, so the level is read from levelList at the time
        // of the tap.
        PointsLevelConfBean.PointsLevelConfListBean bean = levelList.get(position);
        requester.saveUserAttr("bloggerminscore", String.valueOf(bean.getScore()), new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> result)
            {
                requesting = false;

                // On a false status nothing changes on screen and no message is shown; requesting
                // is already cleared, so the user can tap again.
                if (result.isStatu()) {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    CommonHelper.setViewVisibility(recyclerView, View.GONE);

                    // Caching the score makes the next initData() take the min-score branch and
                    // reselect this level.
                    sharedManager.setBloggerMinScore(bean.getScore());
                    vipText.setText("VIP"+bean.getLevel());
                    videoFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(bean.getVideofee()))));
                    voiceFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(bean.getVoicefee()))));
                    chatFeeText.setText(getString(R.string.s_myr_tiao, Util.formatMoneyNotUnit(String.valueOf(bean.getChatfee()))));

                }

            }




            @Override
            public void onError(ApiException e) {
                requesting = false;
                // Shows the error message; the selection and fees stay as they were.
                showToast(e.getDisplayMessage());


            }
        });
    }


    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(requester);
        super.onDestroy();
    }

    public void initData() {
        // The level reached from the blogger score sets both the default selection and the highest
        // level shown in the list.
        PointsLevelConfBean.PointsLevelConfListBean currentLevelBean = SaveJsonUtil.getAnchorLevelBean(mContext, sharedManager.getBloggerScore());

        int selectedLevel = 0;

        // A negative stored min score means no choice has been saved, so the current level's fees
        // are shown. For example, a min score of -1 with the current level at 3 displays VIP3 and
        // its rates.
        if( sharedManager.getBloggerMinScore() < 0){
            selectedLevel = currentLevelBean.getLevel();
            vipText.setText("VIP"+currentLevelBean.getLevel());
            videoFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(currentLevelBean.getVideofee()))));
            voiceFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(currentLevelBean.getVoicefee()))));
            chatFeeText.setText(getString(R.string.s_myr_tiao, Util.formatMoneyNotUnit(String.valueOf(currentLevelBean.getChatfee()))));
        }else {
            PointsLevelConfBean.PointsLevelConfListBean minLevelBean = SaveJsonUtil.getAnchorLevelBean(mContext, sharedManager.getBloggerMinScore());
            selectedLevel = minLevelBean.getLevel();
            vipText.setText("VIP"+minLevelBean.getLevel());
            videoFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(minLevelBean.getVideofee()))));
            voiceFeeText.setText(getString(R.string.s_myr_min, Util.formatMoneyNotUnit(String.valueOf(minLevelBean.getVoicefee()))));
            chatFeeText.setText(getString(R.string.s_myr_tiao, Util.formatMoneyNotUnit(String.valueOf(minLevelBean.getChatfee()))));
        }

        // Cleared first so that rerunning this method does not duplicate entries.
        levelList.clear();
        // The level table is looked up by the stored country value.
        String locale =  SharedManager.getInstance(mContext).getCountry();

        List<PointsLevelConfBean.PointsLevelConfListBean> beanList = SaveJsonUtil.getAnchorPointsLevelList(mContext, locale);
        if (beanList != null && beanList.size() > 0) {
            for (PointsLevelConfBean.PointsLevelConfListBean bean : beanList) {
                // For example, with the current level at 3, a level-5 entry is left out.
                if (bean.getLevel() <= currentLevelBean.getLevel()) {//当前徽章以上不显示
                    levelList.add(bean);
                }
            }

        }

        // Maps the selected level number to its list position. If no entry matches, selectedIndex
        // keeps its earlier value, which is 0 on first load.
        for(int i = 0; i < levelList.size(); i++) {
            if (selectedLevel == levelList.get(i).getLevel()) {
                selectedIndex = i;
                break;
            }
        }

        // Redraws the rows so the highlight follows the new selectedIndex.
        adapter.notifyDataSetChanged();

    }
}
