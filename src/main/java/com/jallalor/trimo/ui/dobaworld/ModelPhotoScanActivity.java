/*
 * Shows a member's album photos full screen in a swipeable pager, with the member's avatar, name,
 * rank and online status above it and a row of dots marking the current page. launch packs a
 * PhotoScanBean into the intent, and initData unpacks it into three parallel lists (image URLs,
 * review statuses and blank labels) that share one index per photo. The pager adapter builds one
 * page per URL and the indicator adapter draws one dot per label. currentIndex is the shared
 * state: the page-change listener writes it and the dot binding reads it. Tapping a photo or the
 * return button leaves the page.
 */
package com.jallalor.trimo.ui.dobaworld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.jallalor.networklib.bean.DobaWorldBean;
import com.jallalor.networklib.bean.PhotoScanBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKViewPager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Photo preview page
 */


public class ModelPhotoScanActivity extends BaseAsyncActivity implements View.OnClickListener {

    public ShapeableImageView avatarView;
    public ImageView auditingView;
    public ImageView avatarFrameView;

    public TextView nameView;
    public TextView levelView;
    public TextView statusView;

    public WKViewPager photoViewPager;
    public RecyclerView indicatorList;
    public PhotoScanBean photoScanBean;

    /**
     * Holds public photos first, then private ones when allowed; the three lists below are built
     * from it in the same order.
     */
    public List<DobaWorldBean.ListBean.PhotoBean.PhotoItemBean> photos = new ArrayList<>();

    // viewPager index
    public int currentIndex = 0;
    // PhotoView data
    public List<String> imageUrls = new ArrayList<>();
    // List of photo status
    public List<Integer> photoStatuses = new ArrayList<>();
    // indicator adapter
    public CommonAdapter<String> indicatorAdapter;
    // Label list for indicators
    public List<String> labels = new ArrayList<>();

    /**
     * Stores the bean under the "object" key, the same key initData reads back with
     * getSerializableExtra, so the two keys must change together.
     */
    public static void launch(Context context, PhotoScanBean photoBean) {
        Intent intent = new Intent(context, ModelPhotoScanActivity.class);
        intent.putExtra("object", photoBean);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        photoScanBean = (PhotoScanBean) intent.getSerializableExtra("object");

        imageUrls.clear();
        photoStatuses.clear();
        labels.clear();
        // Initialize data
        if (photoScanBean != null) {
            // The caller picks the starting page, which indexes the combined list with public
            // photos first.
            currentIndex = photoScanBean.getIndex();
            if (photoScanBean.getListBean() != null && photoScanBean.getListBean().getPhoto() != null && photoScanBean.getListBean().getPhoto().getPublicPhotoList() != null) {
                photos.addAll(photoScanBean.getListBean().getPhoto().getPublicPhotoList());
                // Private photos are added only when isIsfans is true, and only after all public
                // ones. Example: 3 public and 2 private photos give 5 pages for a fan, with the
                // private ones at indexes 3 and 4, and 3 pages otherwise.
                if (photoScanBean.getListBean().isIsfans() && photoScanBean.getListBean().getPhoto().getPrivatePhotohotoList() != null) {
                    photos.addAll(photoScanBean.getListBean().getPhoto().getPrivatePhotohotoList());
                }
                // Each photo adds one entry to every list, so index i in imageUrls, photoStatuses
                // and labels refers to the same photo; the empty label exists only so the
                // indicator has one item per page.
                for (DobaWorldBean.ListBean.PhotoBean.PhotoItemBean photoItemBean : photos) {
                    imageUrls.add(photoItemBean.getImage());
                    photoStatuses.add(photoItemBean.getPhoto_status());
                    labels.add("");
                }
            }
        }
    }

    /**
     * Set up immersive bar
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The black navigation bar with dark icons is applied only where the library reports that
        // dark navigation icons are supported; elsewhere the default bar stays.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Set the loading layout file
     */
    @Override
    public int setContentView() {
        AppUtil.isScreenSecure(this, false);
        return R.layout.activity_model_photo_scan;
    }

    /**
     * Binding components
     */
    @Override
    public void initView() {
        // Only the return button is wired to onClick; the other header views are filled later by
        // bindUserInfo.
        ImageView ivReturn = findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        avatarView = findViewById(R.id.siv_user_header);
        auditingView = findViewById(R.id.iv_auditing);
        avatarFrameView = findViewById(R.id.iv_avatar_frame);
        nameView = findViewById(R.id.tv_name);
        levelView = findViewById(R.id.tv_level);
        statusView = findViewById(R.id.tv_status);

        // The setup calls that follow read photoScanBean, labels and imageUrls, so initData must
        // have filled them first. The indicator is built before the pager, so its adapter already
        // exists when page changes start arriving.
        photoViewPager = findViewById(R.id.viewpager);
        indicatorList = findViewById(R.id.rv_indicator);

        // Initialize the user's basic information
        bindUserInfo();
        // Initialize indicator
        initIndicator();
        // Initialize the photoview page data
        initViewPager();
    }

    /**
     * Initialize indicator
     */
    private void initIndicator() {
        indicatorList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is handed the labels list itself, so it has exactly one item per photo; the
        // label text is never shown and only the position matters.
        indicatorAdapter = new CommonAdapter<String>(mContext, R.layout.item_indicator_layout, labels) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {

                ImageView ivIndicatorView = holder.getView(R.id.iv_indicator);
                // The one dot whose position equals currentIndex looks selected. convert reruns
                // for every item on notifyDataSetChanged, so the previously selected dot is reset
                // too.
                if (currentIndex == position) {// Describes the selected effect
                    ivIndicatorView.setImageResource(R.mipmap.icon_indicator_select);
                } else {// Indicates unselected
                    ivIndicatorView.setImageResource(R.mipmap.icon_indicator_unselect);
                }
            }
        };

        indicatorList.setAdapter(indicatorAdapter);
    }

    /**
     * Initialize the photoview page data
     */
    public final void initViewPager() {
        // This listener is the only link from the pager back to the dots.
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page index and dot position line up because both adapters are sized from lists
                // filled in the same loop; the whole indicator is rebound rather than just the two
                // changed dots.
                currentIndex = i;
                if (indicatorAdapter != null) {
                    indicatorAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        // Set the adapter
        photoViewPager.setAdapter(pagerAdapter);
        // Set the current position
        photoViewPager.setCurrentItem(currentIndex);

    }

    /**
     * Initialize the user's basic information
     */
    public final void bindUserInfo() {
        // When the bean or its list bean is missing, nothing is bound and the header keeps its
        // layout defaults.
        if (photoScanBean != null && photoScanBean.getListBean() != null) {
            GlideImageLoad.loadAvatar(mContext, avatarView, auditingView, photoScanBean.getListBean().getAvatar(), photoScanBean.getListBean().getAvatar_status());
            DressUpUtils.showAvatarFrame(avatarFrameView, photoScanBean.getListBean().getAvatar_frame_id());
            UserInfoDataUtil.setUserName(nameView, photoScanBean.getListBean().getNickname(), photoScanBean.getListBean().getNote_name());
            //level
            levelView.setText("RANK " + SaveJsonUtil.getAnchorLevel(mContext,photoScanBean.getListBean().getBloggerscore()));
            //online status: offline, online, busy, offline time
            UserInfoDataUtil.setUserOnlineStatus(photoScanBean.getListBean().getOnline(), photoScanBean.getListBean().getCall_status(), photoScanBean.getListBean().getIsblogger(), photoScanBean.getListBean().getIssleep(), photoScanBean.getListBean().getOffline_time(), null, statusView);
            // Set after the status helper, so the status text ends up white on this page.
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_return) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * PhotoView Click the listener
     */
    public final void photoViewClick(View view, float x, float y) {
        // Goes through onBackPressed rather than finish, so any back handling still applies; a
        // thrown exception is printed and the page stays open. The tap position is not used.
        try {
            // Exit page
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each page is a FrameLayout that serves both as the shown view and as the key object handed
     * back to the pager.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Identity comparison works because instantiateItem returns the same layout it adds to
            // the container.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Built in code rather than inflated: a full-size zoomable PhotoView with a centered
            // auditing icon on top. loadAlbumPhoto receives both views and the photo status.
            FrameLayout layout = new FrameLayout(container.getContext());
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView imageView, float x, float y) {
                    // Single click event, click to exit page
                    photoViewClick(imageView, x, y);
                }
            });
            layout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(R.mipmap.icon_auditing);
            layout.addView(imageView, params);

            // The status falls back to 0 when there is no entry at this position; since the lists
            // are filled in one loop, each URL normally has a matching status.
            int photoStatus = 0;
            if (photoStatuses != null && photoStatuses.size() > 0 && position < photoStatuses.size()) {
                photoStatus = photoStatuses.get(position);
            }

            GlideImageLoad.loadAlbumPhoto(mContext, photoView, imageView, imageUrls.get(position), photoStatus);
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same layout that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so all pages would be rebuilt from the lists.
            return POSITION_NONE;
        }
    }

}
