/*
 * Lists VIP level awards in a non-cancelable dialog that only its close icon closes. The
 * constructor copies the given awards into its own list and keeps the OnVipAwardClickListener.
 * onCreateView binds that list to a VipRewardAdapter. Its row buttons reach the listener through
 * getListener and dismiss this dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipLevelRewardDialog extends BaseDialog<VipLevelRewardDialog> implements View.OnClickListener {
    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public List<UserVipDetailBean.VipAwardsBean> awards = new ArrayList<>();
    public OnVipAwardClickListener listener;

    public VipLevelRewardDialog(Context context, List<UserVipDetailBean.VipAwardsBean> data, OnVipAwardClickListener listener) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // data must be non-null. Its entries are added to a list owned by the dialog, so later
        // additions or removals in the caller's list do not reach the adapter.
        awards.clear();
        awards.addAll(data);
        this.listener = listener;
    }

    /**
     * Static accessor used by VipRewardClickListener to read the listener, which may be null.
     */
    public static OnVipAwardClickListener getListener(VipLevelRewardDialog dialog) {
        return dialog.listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_vip_level_reward_list, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.rv_reward);
        setupRecyclerView(recyclerView);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new VipRewardAdapter(this, mContext, R.layout.layout_vip_level_reward_item, awards);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnVipAwardClickListener {
        void onAwardClick(int id);
    }
}
