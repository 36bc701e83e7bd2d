/*
 * Shows the gifts a user received as a vertical list inside a cancelable dialog. The constructor
 * stores the gift list. onCreateView inflates the layout, caps the list height when there are more
 * than five entries and attaches an adapter whose convert step calls bindPropName for each row.
 * bindPropName sets the row icon, using either a fixed set of prop ids or the locally saved prop
 * configuration, and returns a fallback name. Tapping the close icon dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

/*用户获得大礼包*/
public class GiftPackDialog3 extends BaseDialog<GiftPackDialog3> implements View.OnClickListener{

    public Context hostContext;

    public ImageView closeView;
    public RecyclerView giftList;
    public CommonAdapter<GiftGetBean> adapter;
    /**
     * Stored as passed. onCreateView calls size() on it and the adapter reads it, so it must be
     * non-null before the view is created.
     */
    public List<GiftGetBean> gifts;

    /**
     * Above this count the list gets a fixed height so it scrolls instead of growing. At exactly
     * five entries the layout's own height is kept.
     */
    public final int visibleLimit = 5;

    public GiftPackDialog3(Context context, List<GiftGetBean> gifts) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.hostContext = context;

        this.gifts = gifts;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Every registered click closes the dialog, and the close icon is the only view registered
        // with this listener.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_get_giftpack, null);
        closeView = (ImageView)contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        giftList = (RecyclerView)contentView.findViewById(io.rong.sight.R.id.recyclerview);
        // Example: 7 gifts exceeds 5, so the height becomes 335dp in pixels (1005px at density 3).
        // The params object is changed in place before the view is laid out.
        if (gifts.size() > visibleLimit){
            //超出5条时固定列表高度
            int maxHeight = DensityUtil.dp2px(hostContext, 335.0F);
            LinearLayout.LayoutParams rLp = (LinearLayout.LayoutParams)giftList.getLayoutParams();
            rLp.height = maxHeight;
        }
        giftList.setLayoutManager(new LinearLayoutManager(hostContext));
        adapter = new CommonAdapter<GiftGetBean>(hostContext, com.jallalor.trimo.R.layout.dialog_get_giftpack_item, gifts) {
            @Override
            public void convert(ViewHolder holder, GiftGetBean getBean, int pos) {
                ImageView voucherView = holder.getView(R.id.iv_voucher);
                // Called for every row even when the bean carries its own name, because it also
                // sets the icon.
                String propName = bindPropName(getBean.getProp_id(), voucherView);
                // A non-empty name from the bean wins. Otherwise the name resolved from the prop
                // id is shown, which is empty for id 1011.
                if (!TextUtils.isEmpty(getBean.getProp_name())){
                    holder.setText(R.id.tv_name, getBean.getProp_name());
                }else{
                    holder.setText(R.id.tv_name, propName);
                }
                // Quantity with an x prefix, e.g. prop_num 3 gives x3.
                holder.setText(R.id.tv_number, "x" +getBean.getProp_num());
            }
        };
        giftList.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable(){
        // Dimming is switched off before showing, so call this instead of show() to display
        // without a dimmed background.
        dimEnabled(Boolean.FALSE);
        super.show();
    }

    /**
     * Returns the display name for a prop id and sets iconView as a side effect. Ids 1001, 1002,
     * 1004 and 1005 use bundled icons and strings. 1011 clears the icon and returns an empty name.
     * Any other id reads icon and name from the saved prop configuration.
     */
    private String bindPropName(int propId, ImageView iconView){
        String propName = "";
        switch (propId){
            //宝石
            case 1001:
            {
                iconView.setImageResource(R.mipmap.icon_diamond3);
                propName = hostContext.getString(R.string.txt_masonry);
                break;
            }
            //互动币
            case 1002:
            {
                iconView.setImageResource(R.mipmap.icon_interaction);
                propName = hostContext.getString(R.string.txt_interactive_currency);
                break;
            }
            //经验
            case 1004:
            {
                iconView.setImageResource(R.mipmap.icon_experience);
                propName = hostContext.getString(R.string.txt_user_experience_value);
                break;
            }
            //达人经验
            case 1005:
            {
                iconView.setImageResource(R.mipmap.icon_experience);
                propName = hostContext.getString(R.string.txt_blogger_experience_value);
                break;
            }
            //不显示图标和名称
            case 1011:
            {
                iconView.setImageDrawable(null);
                break;
            }
            default:
            {
                // Config entry looked up by id. The icon is loaded asynchronously by Glide with
                // fit-center scaling, and the name comes from the same entry.
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getPropConfById(mContext, propId);

                GlideImageLoad.loadFitCenterImage(mContext,SaveJsonUtil.getPropIconByBean(emoticonsConfListBean),iconView);

                String name = SaveJsonUtil.getPropNameByBean(emoticonsConfListBean);
                propName = name;
            }
        }
        return propName;
    }
}
