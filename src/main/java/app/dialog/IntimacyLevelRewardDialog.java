/*
 * Popup listing intimacy features, the level at which each one unlocks and whether the given
 * intimacyValue already reaches that level. onCreateView reads the feature list as a JSON string
 * cached by OtherManager and parses it into IntimacyFuncItemBean items. bindRewards then sets up a
 * vertical list, and each row takes its icon, name and hint from IntimacyHelper. When the cached
 * string is null or empty, no adapter is attached and the list shows nothing. Back presses,
 * outside touches and the close icon all close it.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import app.intimacy.IntimacyHelper;

public class IntimacyLevelRewardDialog extends BaseDialog<IntimacyLevelRewardDialog> implements View.OnClickListener
{

    private Context context;

    /**
     * Compared directly with each feature's unlock level to choose between the locked and unlocked
     * display.
     */
    private int intimacyValue;

    private RecyclerView rewardList;

    private OtherManager cacheManager;

    public IntimacyLevelRewardDialog(Context context,int intimacyValue) {
        super(context,true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.intimacyValue = intimacyValue;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_intimacy_level_reward, null);
        inflate.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        rewardList = inflate.findViewById(R.id.rv_level_reward);
        cacheManager = OtherManager.getInstance(context);
        String saveIntimacyFuncList = cacheManager.getSaveIntimacyFuncList();
        if (!TextUtils.isEmpty(saveIntimacyFuncList)) {
            List<IntimacyFuncItemBean> listFromGson = GsonUtils.getListFromGson(saveIntimacyFuncList, IntimacyFuncItemBean.class);
            bindRewards(rewardList, listFromGson);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * Shows the popup without dimming the background.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == io.rong.imkit.R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void bindRewards(RecyclerView rewardList, List<IntimacyFuncItemBean> listFromGson) {
        rewardList.setLayoutManager(new LinearLayoutManager(context,  RecyclerView.VERTICAL, false));
        CommonAdapter<IntimacyFuncItemBean> commonAdapter = new CommonAdapter<IntimacyFuncItemBean>(mContext, R.layout.layout_intimacy_level_reward_item, listFromGson) {
            @Override
            public void convert(ViewHolder holder, IntimacyFuncItemBean intimacyFuncItemBean, int position) {
                RoundConstraintLayout item = holder.getView(R.id.rcl_item);
                // The row container is set disabled, and no click handling is attached to the
                // rows.
                item.setEnabled(false);
                ImageView icon = holder.getView(io.rong.imkit.R.id.iv_icon);
                TextView name = holder.getView(io.rong.imkit.R.id.tv_name);
                TextView hint = holder.getView(io.rong.imkit.R.id.tv_hint);
                TextView level = holder.getView(R.id.tv_level);
                ImageView levelIcon = holder.getView(R.id.iv_level_icon);
                TextView unlock = holder.getView(R.id.tv_unlock);
                String code = intimacyFuncItemBean.getCode();
                List<Integer> values = intimacyFuncItemBean.getValues();
                // The unlock level is the index of the first positive entry in values: [0, 0, 5,
                // 8] gives 2. If values is empty or holds no positive entry, the level stays 0.
                int unlockLevel = 0;
                if (!values.isEmpty()) {
                    for (int i = 0; i < values.size(); i++) {
                        if (values.get(i) > 0) {
                            unlockLevel = i;
                            break;
                        }
                    }
                }
                IntimacyHelper.bindFuncRewardDetail(mContext ,code, icon, name, hint);
                IntimacyHelper.setIntimateLevelIcon(levelIcon,unlockLevel);
                level.setText(String.valueOf(unlockLevel));
                // A feature counts as unlocked when intimacyValue is at least its unlock level:
                // with an unlock level of 2, a value of 2 shows unlocked and a value of 1 shows
                // not unlocked with the lock icon.
                unlock.setText(context.getString(intimacyValue < unlockLevel ? R.string.not_unlocked : R.string.unlocked));
                // The lock or unlock icon is placed to the right of the text, and the other three
                // sides get no drawable.
                unlock.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getDrawable(intimacyValue < unlockLevel ? R.mipmap.icon_intimacy_lock : R.mipmap.icon_intimacy_unlock),null);
            }
        };
        rewardList.setAdapter(commonAdapter);
    }
}
