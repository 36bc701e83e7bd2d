/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, in one
 * of three top-bar modes: a select bar that posts the current image over the event bus, a download
 * bar whose per-image more menu saves that image into the DCIM folder, or no top bar at all.
 * initData reads every extra before initView builds the pager, so the adapter and listeners always
 * see their fields set. curPosition is the shared cursor: the page listener writes it, and the
 * select and save actions read it. Downloads are tagged with the activity's hash code so onDestroy
 * can cancel any still running.
 */
package com.jallalor.yyhj_lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.jallalor.yyhj_lib.dialog.PhotoViewMoreDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKViewPager;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 图片浏览
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    // 显示的图片列表
    private List<String> imageList;
    // 图片资源状态列表
    private List<Integer> statusList;
    private WKViewPager viewpager;
    private View view_statusbar;
    private ImageView iv_back;
    private FrameLayout ll_select;
    private TextView tv_cancel;
    private TextView tv_select;

    private LinearLayout ll_download;
    private TextView tv_photo_num;
    private ImageView iv_more;

    /**
     * Index of the page shown, kept in step by onPageSelected and read when an action needs the
     * current image.
     */
    private int curPosition = 0;
    // 是否选择照片用途
    private boolean bSelect = false;
    // 需显示顶部菜单栏
    private boolean isTopMenu = true;

    @Override
    public int setContentView() {
        return R.layout.layout_photo_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The image list sets the page count, so it is read before the adapter is created.
        imageList = getIntent().getStringArrayListExtra("imageList");
        // Null when launched through either newInstanceForSelect, which is why every later read of
        // statusList checks for null first.
        statusList = getIntent().getIntegerArrayListExtra("statusList");
        // Defaults to 0, so launches without a position open on the first image.
        curPosition = getIntent().getIntExtra("curPosition", 0);
        bSelect = getIntent().getBooleanExtra("bSelect", false);
        isTopMenu = getIntent().getBooleanExtra("isTopMenu", true);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        viewpager = (WKViewPager) findViewById(R.id.viewpager);
        view_statusbar = findViewById(R.id.view_statusbar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_select = (FrameLayout) findViewById(R.id.ll_select);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_select = (TextView) findViewById(R.id.tv_select);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        iv_more = (ImageView) findViewById(R.id.iv_more);

        // Sizes the spacer to the system status bar height so the top menu starts below the bar
        // instead of under it.
        RelativeLayout.LayoutParams statusLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        statusLP.height = ImmersionBar.getStatusBarHeight(this);
        view_statusbar.setLayoutParams(statusLP);

        iv_back.setOnClickListener(this);
        // Picks the mode: no top menu hides both bars, select mode shows only the select bar, and
        // otherwise the download bar is shown.
        if (!isTopMenu) {
            CommonHelper.setViewVisibility(ll_download, View.GONE);
            CommonHelper.setViewVisibility(ll_select, View.GONE);
        } else {
            if (bSelect) {
                CommonHelper.setViewVisibility(ll_select, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_download, View.GONE);
            } else {
                CommonHelper.setViewVisibility(ll_select, View.GONE);
                CommonHelper.setViewVisibility(ll_download, View.VISIBLE);
                // Uses the first status regardless of curPosition; when the adapter builds the
                // page at curPosition it sets the more button again from that page's own status.
                if (null != statusList && !statusList.isEmpty()) {
                    int status = statusList.get(0);
                    // Only statuses -1, 0 and 2 get the more menu; any other value hides it.
                    if (status == -1 || status == 0 || status == 2) {
                        CommonHelper.setViewVisibility(iv_more, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(iv_more, View.GONE);
                    }
                }
            }
        }

        // Counter is one-based, e.g. curPosition 2 with five images shows "3/5".
        tv_photo_num.setText((curPosition + 1) + "/" + imageList.size());

        iv_more.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                tv_photo_num.setText((position + 1) + "/" + imageList.size());
                // Select mode never shows the more button, and a page past the end of a shorter
                // status list leaves its visibility as it was.
                if (!bSelect && null != statusList && !statusList.isEmpty() && position < statusList.size()) {
                    int status = statusList.get(position);
                    if (status == -1 || status == 0 || status == 2) {
                        CommonHelper.setViewVisibility(iv_more, View.VISIBLE);
                    } else {
                        CommonHelper.setViewVisibility(iv_more, View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A new adapter each time initView runs; it reads the activity's lists directly rather
        // than holding copies.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewpager.setAdapter(adapter);
        // Set after the adapter so the pager has pages to jump to.
        viewpager.setCurrentItem(curPosition);
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a frame holding a full-size PhotoView with a centered status icon on
            // top; both views and the status go to GlideImageLoad.loadAlbumPhoto.
            ViewGroup layout = new FrameLayout(container.getContext());
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Tapping the photo closes the viewer, the same as the back button.
                    photoViewClick(view, x, y);
                }
            });
            layout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // -2 is WRAP_CONTENT, so the status icon keeps its own size.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.CENTER;
            ImageView iv_status = new ImageView(container.getContext());
            iv_status.setImageResource(R.mipmap.icon_auditing);
            layout.addView(iv_status, lp);
            // Stays 0 in select mode or when this position has no status entry.
            int status = 0;
            if (!bSelect) {
                if (null != statusList && !statusList.isEmpty() && position < statusList.size()) {
                    status = statusList.get(position);
                    // Pages beside the current one are also built ahead of time, so only the page
                    // at curPosition may change the more button here.
                    if (position == curPosition) {
                        if (status == -1 || status == 0 || status == 2) {
                            CommonHelper.setViewVisibility(iv_more, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(iv_more, View.GONE);
                        }
                    }
                }
            }
            GlideImageLoad.loadAlbumPhoto(PhotoViewActivity.this, photoView, iv_status, imageList.get(position), status);
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return layout;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which makes the pager rebuild every page after a
            // data change rather than reuse old ones.
            return -2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page layout itself, so identity is enough to match a
            // view to its page.
            return view == object;
        }
    }

    /**
     * 图片点击监听
     */
    private void photoViewClick(View view, float x, float y) {
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_select) {
            // Select action: posts the current image's path, then closes the viewer.
            EventBusEntity entity = new EventBusEntity();
            // This sends the image on the page currently shown, under event code 100.
            entity.stillPath = imageList.get(curPosition);
            EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.SHARE_COMMONS_CHANGE_STILL, entity));
            onBackPressed();
        } else if (id == R.id.iv_more) {
            new PhotoViewMoreDialog(mContext).setListener(new PhotoViewMoreDialog.OnListener() {
                @Override
                public void onSaveClickListener() {
                    // Asks for storage write permission first; the save starts only when every
                    // requested permission is granted.
                    XXPermissions.with(PhotoViewActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if(all) {
                                // Reads curPosition when permission is granted, so the image saved
                                // is the one on screen at that moment.
                                downloadFile(imageList.get(curPosition),
                                        SDCardUtil.getDCIMPath(PhotoViewActivity.this));
                            }
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any download tagged in downloadFile, so no callback runs after the activity is
        // gone.
        OkGo.getInstance().cancelTag(this.hashCode());
    }

    /**
     * 下载文件
     *
     * @param destFileDir 本地文件存储的文件夹
     */
    private void downloadFile(String url, final String destFileDir) {
        // The progress callback later replaces this message with one that shows a percentage.
        showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhong));
        OkGo.<File>get(url).tag(this.hashCode())
                .execute(new FileCallback(destFileDir, null) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // Once the activity is destroyed the only work left is closing the dialog.
                        if (ActivityCompatHelper.isDestroy(PhotoViewActivity.this)){
                            dissprogressDialog();
                        } else {
                            // Fraction becomes a truncated percent, e.g. 0.457 gives "45".
                            showLoadingProgressDialog(getString(R.string.zhengzaixiazaizhongqingshaohou, String.valueOf((int) (progress.fraction * 100))));
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (ActivityCompatHelper.isDestroy(PhotoViewActivity.this)){
                            dissprogressDialog();
                        } else {
                            // A null body counts as a failure; otherwise the saved file's path is
                            // passed to SDCardUtil.insertMediaPic before the success toast.
                            if (null != response.body()) {
                                SDCardUtil.insertMediaPic(PhotoViewActivity.this, response.body().getAbsolutePath());
                                showToast(getString(R.string.yibaocundaobendixiangce));
                            } else {
                                showToast(getString(R.string.xiazaishibai));
                            }
                            dissprogressDialog();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);

                        // Same guard as the other callbacks: a destroyed activity only closes its
                        // dialog.
                        if (ActivityCompatHelper.isDestroy(PhotoViewActivity.this)){
                            dissprogressDialog();
                        } else {
                            showToast(getString(R.string.xiazaishibai));
                            dissprogressDialog();
                        }
                    }
                });
    }

    /**
     * Full browse mode with per-image statuses, which drive the more menu.
     */
    public static void newInstance(Context context, ArrayList<String> imageList, ArrayList<Integer> statusList, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putIntegerArrayListExtra("statusList", statusList);
        intent.putExtra("curPosition", position);
        context.startActivity(intent);
    }

    /**
     * Select mode: no status list is passed, so the more button and download bar stay hidden.
     */
    public static void newInstanceForSelect(Context context, ArrayList<String> imageList, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("curPosition", position);
        intent.putExtra("bSelect", true);
        context.startActivity(intent);
    }

    /**
     * 浏览图片，不显示顶部菜单栏
     */
    public static void newInstanceForSelect(Context context, ArrayList<String> imageList) {
        // Despite its name this opens plain browsing with both top bars hidden, starting at the
        // first image since no position is passed.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("bSelect", false);
        intent.putExtra("isTopMenu", false);
        context.startActivity(intent);
    }
}
