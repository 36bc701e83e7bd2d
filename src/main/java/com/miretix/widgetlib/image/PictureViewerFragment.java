/*
 * Abstract fragment that shows a swipeable pager of images from a list of path strings, with a
 * "current/total" indicator and a download button. onViewCreated finds the views and records the
 * display size. It then calls initViews, takes paths from loadImagePaths, builds the pager, and
 * queues onViewReady through the indicator. Each page is a RelativeLayout holding a screen-sized
 * PictureLookView. Glide loads into a CustomTarget kept as the page's tag, so both destroyItem and
 * onDestroyView can find and clear that request.
 */
package com.miretix.widgetlib.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miretix.vwidgetlib.R;

import java.util.ArrayList;

public abstract class PictureViewerFragment extends Fragment {

    public TextView indicator;
    /**
     * Its click calls onDownload; the view exists only after onViewCreated, so its setters must be
     * called after that.
     */
    public ImageView downloadButton;
    public ArrayList<String> imagePaths;
    public Context hostContext;

    public ViewPager viewPager;

    public int screenWidth, screenHeight;

    /**
     * Called when a page registers a confirmed single tap, with that page's PictureLookView and
     * position.
     */
    public abstract void onItemSingleTap(View originView, int position);

    /**
     * Default no-op, invoked through onDownloadClicked whenever the download button is clicked.
     */
    public void onDownload() {}

    public void setDownloadIcon(@DrawableRes int res) {
        downloadButton.setImageResource(res);
    }

    public void setIndicatorBackground(Drawable background) {
        indicator.setBackground(background);
    }

    public void setIndicatorRoundedBackground(@ColorInt int color, float cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        indicator.setBackground(gd);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position, false);
    }

    public void setDownloadVisible(boolean visible) {
        downloadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after the page's load has started and its tap listener is set, but before the page is
     * attached, so a subclass can add views to the root.
     */
    public abstract void onPageInstantiated(RelativeLayout root, PictureLookView lookView, int position);

    private void initPager() {
        // A null or empty list hides the indicator and leaves the pager without an adapter.
        if (imagePaths == null || imagePaths.isEmpty()) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setText(String.format("1/%s", imagePaths.size()));
            // With the limit equal to the path count, every page stays instantiated once created.
            viewPager.setOffscreenPageLimit(imagePaths.size());
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return imagePaths == null ? 0 : imagePaths.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // The tag holds the target returned by into(); clearing it cancels the pending
                    // load and releases Glide's resource before the page view is detached.
                    Glide.with(PictureViewerFragment.this).clear((CustomTarget<?>) ((View) object).getTag());
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                    RelativeLayout root = new RelativeLayout(hostContext);
                    final PictureLookView lookView = new PictureLookView(hostContext);
                    // The page takes its size from the display metrics captured in onViewCreated,
                    // not from the pager's own size.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                    root.addView(lookView, params);
                    // into() returns the target it was given, so the root's tag is the very target
                    // that the cleanup code later passes to clear.
                    root.setTag(Glide.with(PictureViewerFragment.this).load(imagePaths.get(position)).dontAnimate().into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            lookView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    }));
                    lookView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // Returning false leaves the tap unconsumed after the hook runs.
                            onItemSingleTap(lookView, position);
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }
                    });
                    PictureViewerFragment.this.onPageInstantiated(root, lookView, position);
                    container.addView(root);
                    return root;
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    // The hook runs before the counter updates; selecting position 0 of 4 paths
                    // shows "1/4".
                    onPageChanged(position);
                    indicator.setText(String.format("%s/%s", position + 1, imagePaths == null ? 0 : imagePaths.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        }
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_viewer, container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        hostContext = getContext();
        viewPager = view.findViewById(R.id.vp_image_viewer);
        indicator = view.findViewById(R.id.tv_indicator);
        downloadButton = view.findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this::onDownloadClicked);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The root is cast to FrameLayout, so the pic_viewer layout's root must be one.
        initViews((FrameLayout) view, savedInstanceState);
        // Loaded after initViews, and read by the adapter for every page.
        imagePaths = loadImagePaths();
        initPager();
        // A view post is queued on the UI thread, so onViewReady runs after this setup has
        // finished.
        indicator.post(this::onViewReady);
    }

    private void onDownloadClicked(View v) {
        onDownload();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // Clears the target of each page still attached to the pager before the view hierarchy is
        // torn down; the instanceof test skips any child whose tag is not a target.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            Object tag = viewPager.getChildAt(i).getTag();
            if (tag instanceof CustomTarget) Glide.with(this).clear((CustomTarget<?>) tag);
        }
        super.onDestroyView();
    }

    /**
     * Called with the root view before the image paths are loaded.
     */
    public abstract void initViews(@NonNull FrameLayout root, @Nullable Bundle savedInstanceState);

    public abstract ArrayList<String> loadImagePaths();

    public abstract void onViewReady();

    /**
     * Called on each page selection, before the indicator text is updated.
     */
    public abstract void onPageChanged(int newPageIndex);

}
