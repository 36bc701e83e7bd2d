/*
 * Shows a non-cancelable dialog of newcomer rewards: a title painted with a vertical colour
 * gradient and a two-column grid of reward icons, one per integer id. Each icon is found by
 * looking up the id, as a string, in the emoticon configuration and loading its icon. The get
 * button only notifies OnRewardResultListener. Back press and outside taps cannot close the
 * dialog, and it never closes itself, so the listener's owner must call dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.jallalor.trimo.R;

import java.util.ArrayList;
import java.util.List;

import ui.widget.GradientTextSpan;

public class NewcomerRewardsDialog extends BaseDialog<NewcomerRewardsDialog> implements View.OnClickListener {
    public Context context;
    public List<Integer> rewardIds = new ArrayList<>();
    public OnRewardResultListener listener;

    public NewcomerRewardsDialog(Context context, List<Integer> rewardIds) {
        super(context);
        this.setCancelable(false);
        // Back press and outside taps are ignored.
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        // Replaces the default empty list, so the caller's list must be non-null for the grid
        // adapter.
        this.rewardIds = rewardIds;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_charm_asset_newcomer_rewards, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        applyGradientTitle(tvTitle);
        RecyclerView rvRewards = view.findViewById(R.id.rv_rewards);
        setupRewards(rvRewards);
        TextView tvGet = view.findViewById(R.id.tv_get);
        tvGet.setOnClickListener(this);
    }

    public final void setupRewards(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(new CommonAdapter<Integer>(mContext, R.layout.layout_charm_asset_newcomer_rewards_item, rewardIds) {
            @Override
            public void convert(ViewHolder holder,Integer integer, int position) {
                ImageView ivReward = holder.getView(R.id.iv_reward);
                // The lookup result is used directly, so every id in rewardIds needs a matching
                // configuration entry.
                String icon = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(integer)).getIcon();
                GlideImageLoad.loadHeadImage(mContext.getApplicationContext(), icon, ivReward);
            }
        });
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setListener(OnRewardResultListener listener) {
        this.listener = listener;
    }

    public final void applyGradientTitle(TextView textView) {
        String titleText = textView.getText().toString();
        SpannableString spannableString = new SpannableString(titleText);
        // 创建线性渐变
        LinearGradient linearGradient = new LinearGradient(
                0f, 0f, 0f, textView.getTextSize(),
                new int[]{mContext.getColor(R.color.color_f3a3f7), mContext.getColor(R.color.color_7b6ee1)},
                null,
                Shader.TileMode.CLAMP
        );
        //应用渐变着色器
        GradientTextSpan gradientTextSpan = new GradientTextSpan(linearGradient);
        // The span covers the whole title, since textView.length() equals the length of titleText
        // read above.
        spannableString.setSpan(gradientTextSpan, 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get){
            if(null != listener){
                // Only reports the tap; closing is left to the listener's owner.
                listener.result();
            }
        }
    }

    public interface OnRewardResultListener{
        void result();
    }
}
