/*
 * Abstract fragment that shows a swipeable pager of image and video items, with a "current/total"
 * counter in both a text indicator and the action bar title. onViewCreated looks up the views and
 * records the display size. It then calls the subclass's initViews, takes the list from loadItems,
 * builds the pager, and posts onViewReady to the main looper so it runs after the current setup
 * pass. Each page is inflated by the inner adapter, which shows or hides buttons from the flags
 * and labels held here. Images load through Glide; videos are bound to a controller and recorded
 * in the shared players map, whose controllers onDestroyView releases.
 */
package com.miretix.widgetlib.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.miretix.vwidgetlib.R;
import com.miretix.widgetlib.videoplayer.MediaPlayerControllerView;
import com.miretix.widgetlib.videoplayer.VideoPlayerView;
import com.miretix.widgetlib.widget.ActionBarLayout;
import com.miretix.widgetlib.widget.SelfCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MediaViewerFrag extends Fragment {

    /**
     * Indicator and action bar are null until onViewCreated, so the indicator setters below only
     * work after the view exists.
     */
    public TextView indicator;
    public ActionBarLayout actionBar;
    /**
     * Filled from loadItems during onViewCreated; when null the pager gets no adapter and the
     * indicator is hidden.
     */
    public ArrayList<MediaItem2> items;
    /**
     * Read by applyMediaType when each page is created, so changes reach only pages instantiated
     * afterwards.
     */
    public boolean editable, downloadable, selectable, originalAllowed;
    public String editLabel, originalLabel, confirmLabel;
    public Context hostContext;

    public ViewPager viewPager;

    public int screenWidth, screenHeight;

    public int placeholderRes;

    /**
     * Video views keyed by page position; this class only adds entries, and instantiating the same
     * position again replaces the earlier view.
     */
    public final HashMap<Integer, VideoPlayerView> players = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called when a page's download button is clicked, with that page's position and path; the
     * default does nothing.
     */
    public void onItemClick(int position, String url) {}

    public void onItemLongClick(int position, String url) {}

    /**
     * Passed to Glide as the placeholder for image pages, so it must be set before those pages are
     * instantiated.
     */
    public void setPlaceholderRes(@DrawableRes int res) {
        placeholderRes = res;
    }

    public void setIndicatorBackground(Drawable background) {
        indicator.setBackground(background);
    }

    /**
     * Builds a solid fill with rounded corners; for example, a colour with radius 12 gives the
     * counter a 12-pixel rounded backdrop.
     */
    public void setIndicatorRoundedBackground(@ColorInt int color, float cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        indicator.setBackground(gd);
    }

    public void setCurrentPage(int position) {
        // Passing false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(position, false);
    }
    public void setActionFlags(boolean editable, boolean downloadable, boolean selectable, boolean originalAllowed) {
        this.editable = editable;
        this.downloadable = downloadable;
        this.selectable = selectable;
        this.originalAllowed = originalAllowed;
    }

    public void setLabels(String editLabel, String originalLabel, String confirmLabel) {
        this.editLabel = editLabel;
        this.originalLabel = originalLabel;
        this.confirmLabel = confirmLabel;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initPager() {
        if (items == null) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setText(String.format("1/%s", items.size()));
            actionBar.setTitleText(String.format("1/%s", items.size()));
            // Setting the limit to the item count keeps every page alive once created; with 5
            // items, a limit of 5 covers all other pages from any position.
            viewPager.setOffscreenPageLimit(items.size());
            viewPager.setAdapter(new MediaPagerAdapter(this));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    // The subclass hook runs before the counter text changes; selecting position 2
                    // of 5 items then shows "3/5".
                    onPageChanged(position);
                    indicator.setText(String.format("%s/%s", position + 1, items == null ? 0 : items.size()));
                    actionBar.setTitleText(String.format("%s/%s", position + 1, items == null ? 0 : items.size()));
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
        // Cached because the adapter inflates pages and starts Glide loads with this context.
        hostContext = getContext();
        viewPager = view.findViewById(R.id.vp_image_viewer);
        indicator = view.findViewById(R.id.tv_indicator);
        actionBar = view.findViewById(R.id.abl_media_viewer);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The root view is cast to FrameLayout, so the pic_viewer layout's root must be one.
        // initViews runs before loadItems, letting a subclass set flags, labels or a placeholder
        // before any page is bound.
        initViews((FrameLayout) view, savedInstanceState);
        items = loadItems();
        initPager();
        // Posting defers onViewReady until after onViewCreated has returned and the pager has been
        // set up.
        mainHandler.post(this::onViewReady);

        MediaViewerFrag frag = this;
        actionBar.setOnClickCallback(code -> frag.finishOnResult(code));
    }

    // Action bar callback code 100 closes the host activity.
    private void finishOnResult(int code) {
        // getActivity is null once the fragment is detached, so the check guards the finish call.
        if (code == 100 && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller of each recorded player while the host activity is still
        // running; if the activity is finishing, nothing is released here.
        if (getActivity() != null && !getActivity().isFinishing()) {
            for (VideoPlayerView playerView : players.values()) {
                if (playerView != null) {
                    playerView.getPlayerController().release();
                }
            }
        }
    }

    /**
     * Called from onViewCreated with the inflated root before the items are loaded.
     */
    public abstract void initViews(@NonNull FrameLayout root, @Nullable Bundle savedInstanceState);

    /**
     * The returned list becomes items and is read directly by the adapter for each position.
     */
    public abstract ArrayList<MediaItem2> loadItems();

    public abstract void onViewReady();

    public abstract void onPageChanged(int newPageIndex);

    /**
     * Called once per instantiated page, after its views are bound and its media is set, but
     * before the page is added to the pager.
     */
    public abstract void onItemBound(View itemRoot, int position);

    /**
     * Called from a confirmed single tap on an image page, with the PictureLookView that was
     * tapped.
     */
    public abstract void onItemSingleTap(View originView, int position);

    /**
     * The type chooses between Glide image loading and video playback; the path is the load source
     * and is also handed to onItemClick.
     */
    public static class MediaItem2 {
        public MediaType2 type;
        public String path;

        public MediaItem2(MediaType2 type, String path) {
            this.type = type;
            this.path = path;
        }
    }


    /**
     * Forwards confirmed single taps on an image page to the fragment. The pageView field is
     * assigned after construction in instantiateItem, and returning false leaves every tap
     * unconsumed.
     */
    private static class MediaPageTapListener implements GestureDetector.OnDoubleTapListener {
        private final MediaPagerAdapter adapter;
        private final int position;
        private PictureLookView pageView;

        private MediaPageTapListener(MediaPagerAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            adapter.viewer.onItemSingleTap(pageView, position);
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
    }

    public enum MediaType2 {
        VIDEO, IMAGE;

        public static MediaType2[] allTypes() {
            // Returns a fresh array on each call.
            return new MediaType2[]{VIDEO, IMAGE};
        }
    }

    /**
     * Builds each page from the item_media_viewer layout.
     */
    private static class MediaPagerAdapter extends PagerAdapter {
        private final MediaViewerFrag viewer;
        /**
         * These view fields are overwritten by bindViews on every instantiation, so they always
         * refer to the most recently created page.
         */
        private SelfCheckBox checkBox;
        private ImageView downloadButton;
        private TextView editButton, originalButton, confirmButton;
        private PictureLookView pictureView;
        private VideoPlayerView videoView;
        private MediaPlayerControllerView controllerView;
        private ImageView playButton;

        private MediaPagerAdapter(MediaViewerFrag viewer) {
            this.viewer = viewer;
        }

        private void bindViews(View layout) {
            checkBox = layout.findViewById(R.id.scb_is_check);
            downloadButton = layout.findViewById(R.id.iv_download);
            editButton = layout.findViewById(R.id.tv_edit);
            pictureView = layout.findViewById(R.id.plv_media);
            originalButton = layout.findViewById(R.id.tv_original);
            confirmButton = layout.findViewById(R.id.tv_confirm);
            videoView = layout.findViewById(R.id.vpv_media);
            controllerView = layout.findViewById(R.id.mpcv_media);
            playButton = layout.findViewById(R.id.iv_play);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (viewer.getActivity() != null && !viewer.getActivity().isFinishing()) {
                if (videoView != null) {
                    videoView.getPlayerController().release();
                }
            }
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return viewer.items == null ? 0 : viewer.items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page's root view is itself the key returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without a parent and attached to the container only at the end, after every
            // hook has run.
            View layout = View.inflate(viewer.hostContext, R.layout.item_media_viewer, null);
            // Must come before applyMediaType and the listeners, which use the fields that
            // bindViews sets.
            bindViews(layout);
            final String path = viewer.items.get(position).path;
            final MediaType2 type = viewer.items.get(position).type;
            applyMediaType(type);
            downloadButton.setOnClickListener(v -> dispatchItemClick(position, path, v));
            if (type == MediaType2.IMAGE) {
                Glide.with(viewer.hostContext).load(path).placeholder(viewer.placeholderRes).dontAnimate().into(pictureView);
                MediaPageTapListener tapListener = new MediaPageTapListener(this, position);
                tapListener.pageView = pictureView;
                pictureView.setOnDoubleTapListener(tapListener);
            } else {
                videoView.setVideoPath(path);
                controllerView.bindVideoPlayer(videoView, playButton);
                // Recorded by position so that onDestroyView can release this player's controller.
                viewer.players.put(position, videoView);
            }
            viewer.onItemBound(layout, position);
            container.addView(layout);
            return layout;
        }

        private void dispatchItemClick(int position, String path, View clicked) {
            viewer.onItemClick(position, path);
        }

        /**
         * Applies the fragment's current flags to the page's buttons and shows either the picture
         * view or the video views with their controller and play button, based on the item type.
         */
        private void applyMediaType(MediaType2 type) {
            checkBox.setVisibility(viewer.selectable ? View.VISIBLE : View.GONE);
            confirmButton.setVisibility(viewer.selectable ? View.VISIBLE : View.GONE);
            downloadButton.setVisibility(viewer.downloadable ? View.VISIBLE : View.GONE);
            editButton.setVisibility(viewer.editable ? View.VISIBLE : View.GONE);
            originalButton.setVisibility(viewer.originalAllowed ? View.VISIBLE : View.GONE);
            pictureView.setVisibility(type == MediaType2.IMAGE ? View.VISIBLE : View.GONE);
            videoView.setVisibility(type == MediaType2.VIDEO ? View.VISIBLE : View.GONE);
            controllerView.setVisibility(type == MediaType2.VIDEO ? View.VISIBLE : View.GONE);
            playButton.setVisibility(type == MediaType2.VIDEO ? View.VISIBLE : View.GONE);
            editButton.setText(viewer.editLabel);
            originalButton.setText(viewer.originalLabel);
            confirmButton.setText(viewer.confirmLabel);
        }
    }

    public void onItemAction(int position, String imagePath) {}
}
