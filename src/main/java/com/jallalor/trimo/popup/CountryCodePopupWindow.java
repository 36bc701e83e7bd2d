package com.jallalor.trimo.popup;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup listing the phone area codes (res array country_codes). A tap reports the code, e.g.
 * "+60", to the listener and closes the popup. The list shows visibleItemCount rows at a time
 * and scrolls the rest.
 */
public class CountryCodePopupWindow extends BasePopupWindow {
    /** Height of one row of layout_country_code_item, in dp. */
    public static final int ITEM_HEIGHT_DP = 40;

    public final List<String> codes;
    public final RecyclerView recyclerView;
    public OnCountrySelectListener listener;

    public CountryCodePopupWindow(Context context) {
        super(context);
        recyclerView = setupList(context);
        codes = ((CodeAdapter) recyclerView.getAdapter()).codes;
    }

    /** A popup shown over a dialog's window. */
    public CountryCodePopupWindow(Dialog dialog) {
        super(dialog);
        recyclerView = setupList(dialog.getContext());
        codes = ((CodeAdapter) recyclerView.getAdapter()).codes;
    }

    private RecyclerView setupList(Context context) {
        setContentView(R.layout.popup_country_code);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CodeAdapter(context,
                Arrays.asList(context.getResources().getStringArray(R.array.country_codes))));
        return list;
    }

    public class CodeAdapter extends CommonAdapter<String> {
        public final List<String> codes;

        public CodeAdapter(Context context, List<String> codes) {
            super(context, R.layout.layout_country_code_item, codes);
            this.codes = codes;
        }

        @Override
        public void convert(ViewHolder holder, String code, int position) {
            holder.setText(R.id.tv_code, code);
            holder.setOnClickListener(R.id.tv_code, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(code);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnCountrySelectListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    /** Background of the list panel. */
    public void setContentBackground(@DrawableRes int resId) {
        recyclerView.setBackgroundResource(resId);
    }

    /** Fixes the list's height to count rows; the other codes scroll. */
    public void setVisibleItemCount(int count) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP * count,
                getContext().getResources().getDisplayMetrics());
        recyclerView.setLayoutParams(params);
    }

    public interface OnCountrySelectListener {
        void onSelect(String code);
    }
}
