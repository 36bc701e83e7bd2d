/*
 * Shows the host level table: the name of the level matching the user's score, the per-item gem
 * fees of a chosen level, and a list of every level's fees for the user's country. start passes
 * two scores as extras; initData(Bundle) reads them before initView, whose no-argument initData()
 * fills the header and the list. Level lookups and the per-country list come from SaveJsonUtil,
 * not from the network.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * FileName: LevelDeclareActivity
 */
public class LevelDeclareActivity extends BaseAsyncActivity {
    /**
     * 用户主播等级积分
     */
    public float bloggerScore;
    /**
     * 主播最低积分，小于0时按当前等级显示
     */
    public float minBloggerScore;
    /**
     * 主播等级名称
     */
    public TextView bloggerNameText;
    /**
     * 视频消费
     */
    public TextView videoGemText;
    /**
     * 语音消费
     */
    public TextView voiceGemText;
    /**
     * 文字消费
     */
    public TextView textGemText;
    /**
     * recyclerView
     */
    public RecyclerView recyclerView;
    /**
     * LevelAdapter
     */
    public CommonAdapter<PointsLevelConfBean.PointsLevelConfListBean> levelAdapter;
    /**
     * levelList
     */
    public List<PointsLevelConfBean.PointsLevelConfListBean> levelList = new ArrayList<>();
    /**
     * Model层
     */
    public  AppApiRepository presenter;
    /**
     * shared
     */
    public SharedManager sharedManager;

    @Override
    public int setContentView() {
        return R.layout.layout_level_declare;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.level_declare));
        bloggerNameText = (TextView) findViewById(R.id.tv_blogger_name);
        videoGemText = (TextView) findViewById(R.id.tv_video_gem);
        voiceGemText = (TextView) findViewById(R.id.tv_voice_gem);
        textGemText = (TextView) findViewById(R.id.tv_text_gem);
        // initRecyclerView must come first, because initData() calls notifyDataSetChanged on the
        // adapter it creates.
        initRecyclerView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Balances the addObserver call in initData(Bundle).
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps this levelList instance, so initData() refills the same list in place
        // rather than assigning a new one.
        levelAdapter = new CommonAdapter<PointsLevelConfBean.PointsLevelConfListBean>(mContext, R.layout.layout_level_declare_item, levelList) {
            @Override
            public void convert(ViewHolder holder, PointsLevelConfBean.PointsLevelConfListBean bean, int position) {
                //主播等级
                holder.setImageResource(R.id.iv_anchor,R.mipmap.icon_huizhang_blogger1);
                holder.setText(R.id.tv_anchor, bean.getName());
                //视频
                holder.setText(R.id.tv_video_gem, Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getVideofee(), 100))));
                //语音
                holder.setText(R.id.tv_voice_gem, Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getVoicefee(), 100))));
                //文字
                holder.setText(R.id.tv_text_gem, Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getChatfee(), 100))));
                // Rows alternate shades: positions 0, 2, 4 use color_ffd9c9 and positions 1, 3, 5
                // use color_fff0e9.
                holder.setBackgroundColor(R.id.ll_content, position%2==0?ContextCompat.getColor(mContext,R.color.color_ffd9c9):ContextCompat.getColor(mContext,R.color.color_fff0e9));
            }
        };
        recyclerView.setAdapter(levelAdapter);
    }
    public void initData() {
        // The name always comes from the level matching bloggerScore, even when the fees below
        // come from another level.
        PointsLevelConfBean.PointsLevelConfListBean bean = SaveJsonUtil.getAnchorLevelBean(mContext,bloggerScore);
        bloggerNameText.setText(bean.getName());
        // A negative minBloggerScore shows the current level's fees; zero or more shows the fees
        // of the level matching minBloggerScore, and since missing extras read as 0, a launch
        // without them takes the second branch with the level found for score 0.
        if (minBloggerScore < 0) {
            // Each fee goes through Util.doubleMultiply with 100 and is then formatted without a
            // unit, the same way as the list rows.
            videoGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getVideofee(), 100))));
            voiceGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getVoicefee(), 100))));
            textGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean.getChatfee(), 100))));
        } else {
            PointsLevelConfBean.PointsLevelConfListBean bean2 = SaveJsonUtil.getAnchorLevelBean(mContext,minBloggerScore);
            videoGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean2.getVideofee(), 100))));
            voiceGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean2.getVoicefee(), 100))));
            textGemText.setText(Util.formatMoneyNotUnit(String.valueOf(Util.doubleMultiply(bean2.getChatfee(), 100))));
        }
        // Cleared first so that calling this again does not duplicate rows.
        levelList.clear();
        String country =   SharedManager.getInstance(mContext).getCountry();
        List<PointsLevelConfBean.PointsLevelConfListBean> list = SaveJsonUtil.getAnchorPointsLevelList(mContext,country);
        // A null or empty list for the country leaves the table empty, but the adapter is still
        // notified.
        if (list != null && list.size() > 0) {
            levelList.addAll(list);
        }
        levelAdapter.notifyDataSetChanged();
    }

    public static void start(Context context,float bloggerScore,float minBloggerScore){
        Intent intent = new Intent(context,LevelDeclareActivity.class);
        // These keys must match the ones read in initData(Bundle).
        intent.putExtra("bloggerscore",bloggerScore);
        intent.putExtra("bloggerminscore",minBloggerScore);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        // Missing extras read as 0.
        bloggerScore = getIntent().getFloatExtra("bloggerscore", 0);
        minBloggerScore = getIntent().getFloatExtra("bloggerminscore", 0);
        sharedManager = SharedManager.getInstance(mContext);
    }
}
