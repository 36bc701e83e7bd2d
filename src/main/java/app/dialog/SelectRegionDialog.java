/*
 * Shows a cancelable grid of countries, three per row, where the user picks exactly one, then
 * hands the chosen entry to OnRegionSelectedListener. Selection lives in each CountriesBean's
 * isbSelect flag, not in the adapter. Tapping a cell clears every flag and sets the tapped one;
 * updateConfirmButton then rescans the flags to enable or disable confirm. The confirm click
 * reports the first flagged bean. onCreateView must bind confirmButton and recyclerView before the
 * selection state is read or the adapter is attached.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 选择国家
 */
public class SelectRegionDialog extends BaseDialog<SelectRegionDialog>   implements View.OnClickListener {
    /**
     * The caller's list is stored and its beans are modified in place, so selection flags persist
     * in the caller's objects after the dialog closes.
     */
    public List<CountriesBean> countries = new ArrayList<>();
    public Context context;
    public CommonAdapter adapter;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public TextView confirmButton;
    public OnRegionSelectedListener listener;


    public SelectRegionDialog(Context context, List<CountriesBean> countries, String country) {
        // Back presses and outside taps close the dialog without calling the listener.
        super(context,true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.countries = countries;

    }


    /**
     * The adapter shares the same countries list, so flag changes made by clicks appear on the
     * next rebind.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        adapter = new CommonAdapter<CountriesBean>(mContext, R.layout.layout_select_region_item, countries) {
            @Override
            public void convert(ViewHolder holder, CountriesBean countries, int position) {
                RoundLinearLayout item = holder.getView(R.id.rll_select);
                SimpleDraweeView ivQz = (RoundImageView) holder.getView(R.id.iv_qz);
                TextView tvname = holder.getView(io.rong.imkit.R.id.tv_name);
                countries.getCode();
                // The case-insensitive map lets a language code such as "EN" match a key stored as
                // "en".
                Map<String, String> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                if (countries.getNames() != null) {
                    names.putAll(countries.getNames());
                }
                item.getDelegate().setCornerRadius(10);
                // Selected cells get a 2-px stroke in the accent color. Others get a 1-px stroke
                // in a muted color, both with a 10 corner radius.
                boolean isbSelect = countries.isIsbSelect();
                item.getDelegate().setStrokeColor(mContext.getColor(isbSelect ? io.rong.sight.R.color.color_c2a38f : io.rong.imkit.R.color.color_efe7da));
                item.getDelegate().setStrokeWidth(isbSelect ? 2.0F : 1.0F);
                String icon = countries.getIcon();
                // A null or empty icon URL falls back to a bundled placeholder image.
                if (TextUtils.isEmpty(icon)) {
                    ivQz.setImageResource(R.mipmap.icon_other_qz);
                } else {
                    GlideImageLoad.loadNormalPicture(mContext, icon, ivQz);
                }
                String languageCode = AppUtil.LanguageCode(mContext);
                // The localized name is used when the current language code has an entry;
                // otherwise the bean's default name is shown.
                String name = countries.getName();
                tvname.setText(
                        names.containsKey(languageCode) ?
                                names.get(languageCode) : name);

                // The handler captures this binding's position, which is fresh because
                // notifyDataSetChanged rebinds every cell.
                holder.setOnClickListener(R.id.rll_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //只能选一个： 把所有的状态都改为false，再把选中的状态改为true
                        for (CountriesBean bean : SelectRegionDialog.this.countries){
                            bean.setIsbSelect(false);
                        }
                        // This enforces single selection: after the loop, only the tapped index is
                        // flagged.
                        SelectRegionDialog.this.countries.get(position).setIsbSelect(true);
                        updateConfirmButton();
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public SelectRegionDialog setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The method returns true if any bean is flagged. An empty list leaves confirm disabled.
     */
    public final void updateConfirmButton() {
        //遍历countries 查看是否有选中的状态的数据
        boolean isbSelect = false;
        if (!countries.isEmpty()){
            for (CountriesBean bean  : countries){
                if (bean.isIsbSelect()){
                    isbSelect = bean.isIsbSelect();
                    break;
                }
            }
        }
        // Enabled state, text color and background all follow the same flag, so the three stay
        // consistent.
        confirmButton.setEnabled(isbSelect);
        confirmButton.setTextColor(mContext.getColor(isbSelect ? io.rong.sight.R.color.white : io.rong.imkit.R.color.color_cbc8c2));
        confirmButton.setBackground(mContext.getDrawable(isbSelect ? io.rong.imkit.R.drawable.shape_c2a38f_100radius_bg : io.rong.imkit.R.drawable.shape_efefef_100radius_bg));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close dismisses without reporting, while confirm reports but does not dismiss; the
        // listener must close the dialog itself if needed.
        if (id == io.rong.imkit.R.id.iv_close) {
            // 关闭
            dismiss();
        } else if (id == io.rong.sight.R.id.tv_confirm) {
            // 确定
            if (listener != null) {
                // The loop stops at the first flagged bean. With no bean flagged, nothing is
                // reported, though the disabled button normally blocks this case.
                for (CountriesBean bean : countries){
                    if (bean.isIsbSelect()){
                        listener.onRegionSelected(bean);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_select_region, null);
        closeButton = view.findViewById(io.rong.imkit.R.id.iv_close);
        closeButton.setOnClickListener(this);
        recyclerView = view.findViewById(io.rong.sight.R.id.recyclerview);
        confirmButton = view.findViewById(io.rong.sight.R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // The confirm button must be bound before this call, and it reflects any flags already set
        // on the passed beans. For example, a pre-selected country starts the button enabled.
        updateConfirmButton();
        initRecyclerView();
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(CountriesBean regionCode);
    }

    /**
     * This shows the dialog with the dim behind it turned off; plain show() keeps the default.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
