/*
 * Shows a list of CountriesBean regions in a popup styled for the left or right side, and lets the
 * user choose one. The constructor builds the list; CountryAdapter binds each row from the bean's
 * code, name and selected flag. RegionItemClickListener handles a tap by moving the single
 * selected flag to the tapped bean, calling the optional OnCountrySelectListener, refreshing and
 * dismissing. For a TW bean whose isCloseTw is true, a version check can divert the tap to a
 * TaiWanRegionDialog instead; that leaves the selection unchanged, and the popup closes when the
 * dialog is confirmed or closed.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.TaiWanRegionDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import app.core.AppUpdateManager;
import razerdp.basepopup.BasePopupWindow;
import androidx.core.content.ContextCompat;

public class SquareScreenPopup extends BasePopupWindow {
    public Context context;
    public CommonAdapter<CountriesBean> adapter;
    public RecyclerView recyclerView;
    public LinearLayout filterLayout;

    public List<CountriesBean> countries;
    /**
     * 0 picks the left background and hides the flag icon on each row; any other value picks the
     * right background and shows the flags.
     */
    public int filterSide;// 筛选在左还是还右=0左侧，右侧默认

    public boolean defaultChecked = true;
    public OnCountrySelectListener listener;

    public SquareScreenPopup(Context context, List<CountriesBean> countries, int filterSide) {
        super(context);
        this.context = context;
        this.countries = countries;
        this.filterSide = filterSide;
        setContentView(R.layout.popup_square_screen);
        filterLayout = findViewById(R.id.ll_filter);
        filterLayout.setBackgroundResource(filterSide == 0 ? R.mipmap.square_filter_left_bg : R.mipmap.square_filter_right_bg);
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountryAdapter(this, context, R.layout.popup_square_screen_item, countries);
        recyclerView.setAdapter(adapter);
    }

    public class CountryAdapter extends CommonAdapter<CountriesBean> {

        /**
         * Kept so the row bindings and click handlers can read filterSide, countries and listener,
         * and can dismiss the popup.
         */
        private final SquareScreenPopup squareScreenPopup;

        public CountryAdapter(SquareScreenPopup squareScreenPopup, Context context, int layoutId, List<CountriesBean> datas) {
            super(context, layoutId, datas);
            this.squareScreenPopup = squareScreenPopup;
        }

        @Override
        public void convert(ViewHolder holder, CountriesBean countriesBean, int position) {
            TextView nameTv = holder.getView(R.id.tv_name);
            RoundImageView flag = holder.getView(R.id.riv_qz);
            holder.setVisible(R.id.riv_qz, squareScreenPopup.filterSide != 0);
            String code = countriesBean.getCode();
            // Only the code TW, in any letter case, gets the Taiwan flag. Every other code,
            // including null, falls back to the Malaysia flag.
            if ("TW".equalsIgnoreCase(code)) {
                flag.setImageResource(R.mipmap.icon_chinese_taiwan_small_qz);
            } else {
                flag.setImageResource(R.mipmap.icon_malaysia_small_qz);
            }
            // Both branches set visibility, colour and boldness, so a recycled row never keeps the
            // look of the bean it showed before.
            if (countriesBean.isIsbSelect()) {// 选中状态
                CommonHelper.setViewVisibility(holder.getView(R.id.iv_select), View.VISIBLE);
                nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                TextViewUtil.addFakeBold(nameTv);
            } else {// 其余呢不是选中状态
                CommonHelper.setViewVisibility(holder.getView(R.id.iv_select), View.INVISIBLE);
                nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                TextViewUtil.addUnFakeBold(nameTv);
            }
            nameTv.setText(countriesBean.getName());
            // A new listener is created on each bind, capturing this row's bean and code.
            holder.getView(R.id.content_layout).setOnClickListener(new RegionItemClickListener(this, countriesBean,
                    code));
        }

        public class RegionItemClickListener implements View.OnClickListener {
            private final CountryAdapter adapter;
            private final CountriesBean countriesBean;
            private final String code;

            public RegionItemClickListener(CountryAdapter adapter, CountriesBean countriesBean, String code) {
                this.adapter = adapter;
                this.countriesBean = countriesBean;
                this.code = code;
            }

            @Override
            public void onClick(View view) {
                // When isOlderVersion returns true for the version stored in OtherManager against
                // the value from AppUtil.getVersionName, the tap is accepted for any region.
                // Otherwise the TW check below applies.
                if (AppUpdateManager.isOlderVersion(OtherManager.getInstance(adapter.mContext).getVersion(),
                        AppUtil.getVersionName(adapter.mContext))) {
                    // Clearing every bean before setting the tapped one leaves exactly the tapped
                    // bean selected.
                    for (CountriesBean bean : adapter.squareScreenPopup.countries) {
                        bean.setIsbSelect(false);
                    }
                    countriesBean.setIsbSelect(true);
                    if (adapter.squareScreenPopup.listener != null) {
                        adapter.squareScreenPopup.listener.onCountrySelected(countriesBean);
                    }
                } else {
                    // A TW bean with isCloseTw set is not selected here. The return skips the
                    // refresh and dismissal, leaving the popup open until a dialog listener
                    // dismisses it.
                    if (countriesBean.isCloseTw() && "TW".equalsIgnoreCase(code)) {
                        new TaiWanRegionDialog(adapter.mContext, false)
                                .setCloseListener(new TaiWanDialogCloseListener(this))
                                .setConfirmListener(new TaiWanDialogClickListener(this))
                                .show();
                        return;
                    } else {
                        for (CountriesBean bean : adapter.squareScreenPopup.countries) {
                            bean.setIsbSelect(false);
                        }
                        countriesBean.setIsbSelect(true);
                        if (adapter.squareScreenPopup.listener != null) {
                            adapter.squareScreenPopup.listener.onCountrySelected(countriesBean);
                        }
                    }
                }
                // Reached after either selection path, so the checkmark moves to the tapped row
                // before the popup closes.
                adapter.notifyDataSetChanged();
                adapter.squareScreenPopup.dismiss();
            }

            /**
             * Confirming the dialog only dismisses the popup; the selection and the listener are
             * left untouched.
             */
            public class TaiWanDialogClickListener implements TaiWanRegionDialog.OnConfirmListener {
                private final RegionItemClickListener regionListener;

                public TaiWanDialogClickListener(RegionItemClickListener listener) {
                    this.regionListener = listener;
                }

                @Override
                public void onClick() {
                    regionListener.adapter.squareScreenPopup.dismiss();
                }
            }

            /**
             * Closing the dialog has the same effect as confirming it.
             */
            public class TaiWanDialogCloseListener implements TaiWanRegionDialog.OnCloseListener {
                private final RegionItemClickListener regionListener;

                public TaiWanDialogCloseListener(RegionItemClickListener listener) {
                    this.regionListener = listener;
                }

                @Override
                public void onCloseClick() {
                    regionListener.adapter.squareScreenPopup.dismiss();
                }
            }
        }
    }

    /**
     * Returns this for chaining. With a null listener, taps still update the selection and close
     * the popup, just without a callback.
     */
    public SquareScreenPopup setListener(OnCountrySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCountrySelectListener {
        void onCountrySelected(CountriesBean countriesBean);
    }
}
