/*
 * Shows a dismissable list of rewards, one row per CommentRewardsBean, each with an icon, a
 * display name and an "x"-prefixed count. onCreateView inflates the layout, wires the close icon
 * to onClick, caps the list height when there are many entries, and binds rows through an adapter.
 * That adapter calls loadPropIconAndName for each row's icon and name. Fixed ids get local icons
 * and string resources, and any other id is looked up in the prop configuration. Callers show it
 * with show() or showDimBehindDisable().
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.model.CommentRewardsBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.jallalor.trimo.R;

import java.util.List;

public class CommentRewardsDialog extends BaseDialog<CommentRewardsDialog> implements View.OnClickListener {
    /**
     * Row count above which the list stops using its layout height and gets a fixed height
     * instead.
     */
    public final int maxVisibleCount = 5;
    public Context context;
    /**
     * Read in onCreateView for both the size check and the adapter data, so it must be non-null
     * before the view is created.
     */
    public List<CommentRewardsBean> rewards;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public CommonAdapter<CommentRewardsBean> adapter;

    public CommentRewardsDialog(Context context, List<CommentRewardsBean> rewards) {
        super(context);
        // Both back press and a tap outside close the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_comment_rewards, null);

        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerview);
        // 适配：超过maxVisibleCount个item时，固定recyclerview高度335dp
        if (rewards.size() > maxVisibleCount) {
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).height = DensityUtil.dp2px(context, 335f);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row's name text is whatever loadPropIconAndName returns, and that call also sets
        // the row's icon as a side effect.
        adapter = new CommonAdapter<CommentRewardsBean>(context, R.layout.dialog_comment_rewards_item, rewards) {
            @Override
            public void convert(ViewHolder holder, CommentRewardsBean bean, int position) {
                holder.setText(R.id.tv_name, loadPropIconAndName(bean.getPropid(),holder.getView(R.id.iv_voucher)));
                holder.setText(R.id.tv_number, "x" + bean.getCnt());
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Sets the icon for propId and returns its display name. For 1011 the icon is cleared and an
     * empty name is returned.
     */
    public final String loadPropIconAndName(int propId, ImageView imageView) {
        String name = "";
        // 1001钻石、1004用户经验、1005达人经验、1002互动币
        switch (propId){
            case 1001:
                imageView.setImageResource(R.mipmap.icon_diamond3);
                name = context.getString(R.string.txt_masonry);
                break;
            case 1002:
                imageView.setImageResource(R.mipmap.icon_interaction);
                name = context.getString(R.string.txt_interactive_currency);
                break;
            case 1004:
                imageView.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_user_experience_value);
                break;
            case 1005:
                imageView.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_blogger_experience_value);
                break;
            case 1011:
                imageView.setImageDrawable(null);
                break;
            default:
                // For ids outside the fixed cases, the icon and name both come from the
                // configuration entry found for propId, and the icon is loaded fit-center into the
                // row image.
                EmoticonsConfBean.EmoticonsConfListBean confListBean = SaveJsonUtil.getPropConfById(mContext, propId);
                String icon = SaveJsonUtil.getPropIconByBean(confListBean);
                GlideImageLoad.loadFitCenterImage(mContext,icon,imageView);
                name = SaveJsonUtil.getPropNameByBean(confListBean);
                break;
        }
        return name;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * dimEnabled is called before show so the setting is in place when the dialog appears.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Only the close icon has this listener, so any click that reaches here closes the dialog.
        dismiss();
    }
}
