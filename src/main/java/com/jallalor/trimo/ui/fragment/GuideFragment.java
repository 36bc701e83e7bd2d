/*
 * Shows one page of a paged guide, using an image resource and the page's position. newInstance
 * sets both fields and also copies them into the arguments, and onAttach reads them back from
 * there, so a re-created fragment keeps its page. The view is inflated once and cached in
 * rootView. The next button is visible only on the last page, and tapping it leaves the guide for
 * the home screen.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.GuideActivity;
import com.jallalor.trimo.ui.HomeActivity;

/**
 * 引导页面
 */
public class GuideFragment extends Fragment implements View.OnClickListener {
    public Context context;

    public ImageView guide_img_f, btn_next;

    public int imgId;

    public View main, rootView;

    public int position;

    public GuideFragment() {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a missing key keeps whatever newInstance
            // set.
            imgId = args.getInt("imgId", imgId);
            position = args.getInt("position", position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // A cached view is reused, but it must first be removed from its old parent, because a
        // view can have only one parent. If the parent is null, the NullPointerException is caught
        // and ignored.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_guide_f, null);
            main = rootView.findViewById(R.id.main);
            initView();
        } else {
            try {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            } catch (Exception e) {

            }
        }
        return rootView;
    }

    private void initView() {
        guide_img_f = (ImageView) rootView.findViewById(R.id.guide_img_f);
        btn_next = (ImageView) rootView.findViewById(R.id.btn_next);
        guide_img_f.setBackgroundResource(imgId);
        btn_next.setOnClickListener(this);
        // For example, if logoIds has 3 entries, only the fragment at position 2 shows the button.
        if (position == GuideActivity.logoIds.length - 1) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
        }
    }


    public static GuideFragment newInstance(int imgId, int position) {
        GuideFragment f = new GuideFragment();
        f.imgId = imgId;
        f.position = position;
        Bundle args = new Bundle();
        args.putInt("imgId", imgId);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View view) {
        // The host activity is finished after starting home, so Back does not return to the guide.
        HomeActivity.newInstance(context);
        getActivity().finish();
    }
}
