package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * One tab of the search-people screen before a search: it shows how to search (by ID or
 * nickname). The search itself runs from the activity's search box and opens the result screen.
 */
public class SearchPersonsFragment extends BaseLazyFragment {
    public View rootView;
    public TextView tipText;
    /** View.VISIBLE (0) shows the tip; any other value hides it. */
    public int tipVisibility = View.VISIBLE;

    public void setTipVisibility(int visibility) {
        this.tipVisibility = visibility;
        if (tipText != null) {
            CommonHelper.setViewVisibility(tipText, visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_search_f, container, false);
            tipText = rootView.findViewById(R.id.tv_tip);
            tipText.setText(R.string.input_id_or_nickname_please);
            CommonHelper.setViewVisibility(rootView.findViewById(R.id.tv_tip2), View.GONE);
            CommonHelper.setViewVisibility(rootView.findViewById(R.id.wkRelativeLayout), View.GONE);
            CommonHelper.setViewVisibility(rootView.findViewById(R.id.smartRefreshLayout), View.GONE);
            setTipVisibility(tipVisibility);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
