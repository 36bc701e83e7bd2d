/*
 * Shows a cancelable dialog of call-duration reward tiers for one IntimacyTaskItemBean: the
 * current minute count, the next target, a progress bar and a four-column grid of gift tiers.
 * onCreateView finds the views and builds the grid adapter over the shared items list. It then
 * runs updateContent, which fills the texts and progress and copies the task's tiers into items.
 * Tapping a claimable tier records its position in selectedIndex and passes its code and award to
 * OnGiftClaimListener. Once the claim succeeds, the caller calls markSelectedClaimed to flip that
 * tier to claimed and redraw.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.jallalor.trimo.R;

import java.util.ArrayList;
import java.util.List;

public class IntimacyRewardDialog extends BaseDialog<IntimacyRewardDialog> implements View.OnClickListener {
    public IntimacyTaskItemBean taskBean;
    public TextView durationView;
    public TextView totalDurationView;
    public ImageView closeButton;
    public RecyclerView giftRecycler;
    public CommonAdapter adapter;
    public ProgressBar progressBar;
    public Context context;
    /**
     * Backing list for the grid adapter; updateContent refills it in place rather than replacing
     * it, so the adapter keeps seeing the same list.
     */
    public List<IntimacyTaskItemBean.ListBean> items = new ArrayList<>();
    public int count = 0;
    /**
     * Position of the last tier sent to the listener, or -1 before any claim.
     */
    public int selectedIndex = -1;
    public OnGiftClaimListener listener;

    public IntimacyRewardDialog(Context context, IntimacyTaskItemBean taskBean) {
        super(context, true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.taskBean = taskBean;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_interactive_intimate_reward, null);
        durationView = view.findViewById(R.id.tv_call_duration);
        totalDurationView = view.findViewById(R.id.tv_call_duration_total);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        giftRecycler = view.findViewById(R.id.rv_gift);
        progressBar = view.findViewById(R.id.progress_bar);
        // The adapter must exist before updateContent runs so that its notifyDataSetChanged call
        // refreshes the grid.
        setupGiftList(giftRecycler);
        updateContent();
        return view;
    }

    public final void setupGiftList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new CommonAdapter<IntimacyTaskItemBean.ListBean>(mContext, R.layout.layout_intimacy_reward_progress_item, items) {
            @Override
            public void convert(ViewHolder holder, IntimacyTaskItemBean.ListBean bean, int position) {
                ImageView ivGift = holder.getView(R.id.iv_gift);
                TextView tvTime = holder.getView(R.id.tv_time);
                ImageView ivSign = holder.getView(R.id.iv_sign);
                final int required = bean.getRequired();
                final int status = bean.getStatus();

                // Status 0 shows the unclaimed gift and 1 the claimable one. Any other value, such
                // as the 2 set by markSelectedClaimed, shows the claimed one; the sign image
                // distinguishes only 0 from the rest.
                int iconId = (status == 0) ? R.mipmap.icon_intimate_reward_gift_unclaim :
                        (status == 1) ? R.mipmap.icon_intimate_reward_gift_claim :
                                R.mipmap.icon_intimate_reward_gift_claimed;
                int signId = (status == 0) ? R.mipmap.icon_intimate_reward_gift_unclaim_sign : R.mipmap.icon_intimate_reward_gift_claimed_sign;
                ivGift.setImageResource(iconId);
                ivSign.setImageResource(signId);

                // required is shown as minutes through a formatted string resource.
                tvTime.setText(mContext.getString(R.string.s_minutes, String.valueOf(required)));
                //设置点击事件
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // status is captured at bind time, so a tier only becomes clickable or not
                        // after the adapter rebinds it. Taps on tiers with other statuses do
                        // nothing, and nothing is recorded when no listener is set.
                        if (status == 1) {
                            String code = bean.getCode();
                            double award = bean.getAward();
                            if (listener != null) {
                                selectedIndex = position;
                                listener.onClaim(code, award);
                            }
                        }

                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void updateContent() {
        if (taskBean == null) {
            return;
        }
        count = taskBean.getCount();
        durationView.setText(String.valueOf(count));
        List<IntimacyTaskItemBean.ListBean> list = taskBean.getList();
        // Starts full, so when no tier has status 0 the bar stays at 100 and the total text keeps
        // its layout value.
        progressBar.setProgress(100);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                IntimacyTaskItemBean.ListBean listBean = list.get(i);
                int status = listBean.getStatus();
                int required = listBean.getRequired();
                if(status == 0){
                    totalDurationView.setText("/" + required + " " + mContext.getString(R.string.minutes));
                    // The first tier with status 0 is the next target, and progress is measured to
                    // the tier before it. With 5 tiers and the first status-0 tier at i = 3, index
                    // is 2 and progress is 2*100/4 = 50. At i = 0 the bar shows 0, and a
                    // single-tier list always gives 0 because of the size check, which also avoids
                    // dividing by zero.
                    int index = i == 0 ? i : i - 1;
                    int progressPercentage = list.size() > 1 ? (index * 100) / (list.size() - 1) : 0;
                    progressBar.setProgress(progressPercentage);
                    break;
                }
            }
        }
        // Replaces the grid data with the task's tiers; a null list leaves the grid empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    public void setListener(OnGiftClaimListener listener) {
        this.listener = listener;
    }

    public interface OnGiftClaimListener {
        void onClaim(String code, double s);
    }

    /**
     * 把当前选中的项标记为已领取（status=2）并刷新列表
     */
    public void markSelectedClaimed() {
        // Skipped when no tier was sent to the listener or the index is out of range, but the grid
        // is still redrawn.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            items.get(selectedIndex).setStatus(2);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
