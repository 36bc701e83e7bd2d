/*
 * Picks one of four duration icons from a type string and shows it in the fragment's image view.
 * The constructor writes the type into the arguments bundle under "durationType", and initView
 * reads it back from there before choosing the icon, so the field is only a copy of that argument.
 * initData does nothing, so the view depends on that argument alone.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;

/**
 * Shows the icon for the duration type given to the constructor, which keeps it in the arguments
 * so that a re-created fragment shows it too.
 */
public class GuardianAngelWeeksFragment extends BaseAsyncFragment {

    public String mDurationType;

    /**
     * Used when the fragment is re-created; the icon then comes from the arguments that were saved
     * earlier.
     */
    public GuardianAngelWeeksFragment() {
    }

    public GuardianAngelWeeksFragment(String durationType) {
        this.mDurationType = durationType;
        Bundle args = new Bundle();
        args.putString("durationType", durationType);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_guardian_angel_weeks, container, false);
    }

    @Override
    public void initView(View rootView) {
        ImageView mIvDuration = rootView.findViewById(R.id.iv_duration);
        // The argument must be present here, because a switch on a null String throws
        // NullPointerException.
        mDurationType = requireArguments().getString("durationType");

        // Only "week", "month", "quarter" and "year" are matched, case-sensitively; any other
        // value leaves the image as the layout defines it.
        switch (mDurationType) {
            case "week":
                mIvDuration.setImageResource(R.mipmap.icon_one_week);
                break;
            case "month":
                mIvDuration.setImageResource(R.mipmap.icon_one_month);
                break;
            case "quarter":
                mIvDuration.setImageResource(R.mipmap.icon_one_quarter);
                break;
            case "year":
                mIvDuration.setImageResource(R.mipmap.icon_one_year);
                break;
        }
    }

    @Override
    public void initData(Bundle args) {

    }
}
