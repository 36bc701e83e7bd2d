/*
 * Runs the first step of publishing a post: a pager of media pickers with a tab strip above it and
 * a Next button. The pickers are images, videos and, unless enterType is 1, a voice recorder.
 * start and newInstance open the InsGallery picker and then launch this activity. Once every
 * requested media-read permission is granted, the fragments and tab strip are built and the Next
 * button state is computed. Each page change updates currentTab, recomputes the button and pauses
 * or resumes video and voice playback. Next is delegated to the current tab's fragment, and the
 * screen closes when a release-success event arrives on the event bus.
 */
package com.jallalor.trimo.ui.square;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.ReleaseDynamicPhotoFragment;
import com.jallalor.trimo.ui.fragment.ReleaseDynamicVoiceFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.NoScrollViewPager;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.ssp.picture.lib.config.PictureMimeType;
import com.ssp.picture.lib.instagram.InsGallery;

import gallery.GalleryConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the back and Next views.
 */
public class ReleaseDynamicEarlierActivity extends BaseAsyncActivity implements View.OnClickListener {

    public NoScrollViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Tab titles loaded in initData from one of two string arrays. The tab strip takes its count
     * from this list, while the pager takes its pages from initFragments.
     */
    public List<String> tags = null;
    public TextView nextButton;
    /**
     * Page index: 0 is images, 1 is videos, 2 is voice. updateNextButton and onClick branch on it,
     * and onPageSelected keeps it current.
     */
    public int currentTab = 0;
    public ReleaseDynamicPhotoFragment photoFragment;
    /**
     * A second ReleaseDynamicPhotoFragment, configured in initFragments for video instead of
     * images.
     */
    public ReleaseDynamicPhotoFragment photoVideoFragment;
    public ReleaseDynamicVoiceFragment voiceFragment;

    /**
     * Type:0：正常动态，1：搭吧动态
     */
    public int enterType = 0;

    public AppApiRepository requestHandler;

    /**
     * These static accessors let the anonymous adapter and listener classes reach this instance's
     * fields.
     */
    public static void setCurrentTab(ReleaseDynamicEarlierActivity activity, int current) {
        activity.currentTab = current;
    }

    public static void triggerNavigatorInit(ReleaseDynamicEarlierActivity activity) {
        activity.initNavigator();
    }

    public static void triggerFragmentInit(ReleaseDynamicEarlierActivity activity) {
        activity.initFragments();
    }

    /**
     * Each of these four helpers returns mContext; they only supply the context for colour lookups
     * in the tab strip.
     */
    public static Context selectedColorContext(ReleaseDynamicEarlierActivity activity) {
        return activity.mContext;
    }

    public static Context unselectedColorContext(ReleaseDynamicEarlierActivity activity) {
        return activity.mContext;
    }

    public static Context gradientStartContext(ReleaseDynamicEarlierActivity activity) {
        return activity.mContext;
    }

    public static Context gradientEndContext(ReleaseDynamicEarlierActivity activity) {
        return activity.mContext;
    }

    public static int getTab(ReleaseDynamicEarlierActivity activity) {
        return activity.currentTab;
    }

    public static MagicIndicator getIndicator(ReleaseDynamicEarlierActivity activity) {
        return activity.magicIndicator;
    }

    public static List getTags(ReleaseDynamicEarlierActivity activity) {
        return activity.tags;
    }

    public static ReleaseDynamicPhotoFragment getPhotoVideoFragment(ReleaseDynamicEarlierActivity activity) {
        return activity.photoVideoFragment;
    }

    public static NoScrollViewPager getViewPager(ReleaseDynamicEarlierActivity activity) {
        return activity.viewPager;
    }

    public static ReleaseDynamicVoiceFragment getVoiceFragment(ReleaseDynamicEarlierActivity activity) {
        return activity.voiceFragment;
    }

    public SharedManager sharedManager;

    /**
     * The context is cast to Activity for InsGallery, so a non-activity context throws
     * ClassCastException. The gallery is opened first, and then this activity is started with
     * enterType as an extra.
     */
    public static void start(Context context, int enterType) {
        InsGallery.openGalleryNoForResult((Activity) context, GalleryConfig.create());
        Intent intent = new Intent(context, ReleaseDynamicEarlierActivity.class);
        intent.putExtra("enterType", enterType);
        context.startActivity(intent);
    }

    /**
     * Same as start but without the extra, so initData falls back to enterType 0.
     */
    public static void newInstance(Context context) {
        InsGallery.openGalleryNoForResult((Activity) context, GalleryConfig.create());
        Intent intent = new Intent(context, ReleaseDynamicEarlierActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_release_dynamic_earlier;
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * Next is enabled only when the current tab's fragment exists and holds input: selected media
     * on tabs 0 and 1, a non-empty voice path on any other tab. For example, before permission is
     * granted all fragments are null, so the button is disabled and drawn with the grey
     * background.
     */
    public void updateNextButton() {
        boolean enabled;
        if (this.currentTab == 0) {
            if (null != this.photoFragment) {
                enabled = this.photoFragment.hasSelectedMedia();
            } else {
                enabled = false;
            }
        } else if (this.currentTab == 1) {
            if (null != this.photoVideoFragment) {
                enabled = this.photoVideoFragment.hasSelectedMedia();
            } else {
                enabled = false;
            }
        } else {
            if (null != this.voiceFragment && !TextUtils.isEmpty(this.voiceFragment.getVoicePath())) {
                enabled = true;
            } else {
                enabled = false;
            }
        }
        this.nextButton.setEnabled(enabled);
        if (enabled) {
            this.nextButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            this.nextButton.setBackgroundResource(R.drawable.shape_dadada_100radius_bg);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra defaults to 0.
        this.enterType = getIntent().getIntExtra("enterType", 0);
        this.requestHandler = new AppApiRepository();
        this.getLifecycle().addObserver(requestHandler);
        EventBusUtils.register(this);
        this.sharedManager = SharedManager.getInstance(mContext);
        // Arrays.asList gives a fixed-size list backed by the array; it is only read afterwards.
        tags = Arrays.asList(this.enterType == 1 ? getResources().getStringArray(R.array.square_release_doba_earlier_tag) : getResources().getStringArray(R.array.square_release_earlier_tag));
    }

    @Override
    public void initView() {
        this.findViewById(R.id.nav_back).setOnClickListener(this);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        magicIndicator = findViewById(R.id.magic_indicator);
        ViewGroup.LayoutParams layoutParams = magicIndicator.getLayoutParams();
        // The tab strip is 157dp wide when enterType is 1 and 235dp otherwise, in step with
        // initFragments dropping the voice page for that type.
        layoutParams.width = DensityUtil.dp2px(this.mContext, (this.enterType == 1 ? 157.0f : 235.0f));
        magicIndicator.setLayoutParams(layoutParams);
        viewPager = findViewById(R.id.view_pager);
        // The fragments, tab strip and button state are built only when all requested permissions
        // are granted. The shown override does nothing more otherwise, so the pager stays without
        // an adapter.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // Fragments are created before the navigator so that the pager already
                            // has its adapter when the page listener is attached.
                            ReleaseDynamicEarlierActivity.triggerFragmentInit(ReleaseDynamicEarlierActivity.this);
                            ReleaseDynamicEarlierActivity.triggerNavigatorInit(ReleaseDynamicEarlierActivity.this);
                            ReleaseDynamicEarlierActivity.this.updateNextButton();
                        }
                    }
                });
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this.mContext);
        // Adjust mode spreads the titles evenly across the strip's fixed width instead of
        // scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return ReleaseDynamicEarlierActivity.getTags(ReleaseDynamicEarlierActivity.this).size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator thumbnailLinePagerIndicator = new LinePagerIndicator(context);
                thumbnailLinePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                thumbnailLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0d));
                thumbnailLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 17.0d));
                thumbnailLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 10.0d));
                thumbnailLinePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                thumbnailLinePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient ends use the same colour resource, so the indicator line keeps a
                // single colour while it moves.
                thumbnailLinePagerIndicator.setGradientColors(
                        ContextCompat.getColor(ReleaseDynamicEarlierActivity.gradientStartContext(ReleaseDynamicEarlierActivity.this), R.color.transparent),
                        ContextCompat.getColor(ReleaseDynamicEarlierActivity.gradientEndContext(ReleaseDynamicEarlierActivity.this), R.color.transparent)
                );
                return thumbnailLinePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.square_release_earlier_view_pager_title);
                final TextView textView = commonPagerTitleView.findViewById(R.id.tv_name);
                int selectedColor = ContextCompat.getColor(ReleaseDynamicEarlierActivity.selectedColorContext(ReleaseDynamicEarlierActivity.this), R.color.white);
                int normalColor = ContextCompat.getColor(ReleaseDynamicEarlierActivity.unselectedColorContext(ReleaseDynamicEarlierActivity.this), R.color.color_a8a8a8);
                // Position 0 starts out selected because the pager opens on page 0 before any
                // selection callback fires.
                if (position == 0) {
                    textView.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(textView);
                } else {
                    textView.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(textView);
                }
                textView.setText((CharSequence) ReleaseDynamicEarlierActivity.getTags(ReleaseDynamicEarlierActivity.this).get(position));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Changing the pager page triggers onPageSelected below, which updates
                        // currentTab.
                        ReleaseDynamicEarlierActivity.getViewPager(ReleaseDynamicEarlierActivity.this).setCurrentItem(position);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onEnter(int i, int i2, float v, boolean b) {
                        // v is the transition fraction. For example, v of 0.5 gives a colour
                        // halfway between normal and selected; onLeave runs the same blend in
                        // reverse.
                        textView.setTextColor(ArgbEvaluatorHolder.eval(v, normalColor, selectedColor));
                    }

                    @Override
                    public void onDeselected(int i, int i2) {
                        textView.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(textView);
                    }

                    @Override
                    public void onSelected(int i, int i2) {
                        textView.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(textView);
                    }

                    @Override
                    public void onLeave(int i, int i2, float v, boolean b) {
                        textView.setTextColor(ArgbEvaluatorHolder.eval(v, selectedColor, normalColor));
                    }
                });
                return commonPagerTitleView;
            }
        });
        ReleaseDynamicEarlierActivity.getIndicator(this).setNavigator(commonNavigator);
        // The indicator is not bound to the pager by itself, so scroll state, offset and selection
        // are forwarded here.
        ReleaseDynamicEarlierActivity.getViewPager(this).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                ReleaseDynamicEarlierActivity.getIndicator(ReleaseDynamicEarlierActivity.this).onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ReleaseDynamicEarlierActivity.getIndicator(ReleaseDynamicEarlierActivity.this).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                ReleaseDynamicEarlierActivity.getIndicator(ReleaseDynamicEarlierActivity.this).onPageSelected(position);
                // currentTab must be updated before updateNextButton, because that method reads
                // it.
                ReleaseDynamicEarlierActivity.setCurrentTab(ReleaseDynamicEarlierActivity.this, position);
                ReleaseDynamicEarlierActivity.this.updateNextButton();
                // Tab 0 pauses both voice and video preview. Tab 1 pauses voice and resumes video
                // preview. Tab 2 pauses only the video preview. The voice fragment's onPause is
                // called directly, outside the fragment lifecycle.
                if (ReleaseDynamicEarlierActivity.getTab(ReleaseDynamicEarlierActivity.this) == 0) {
                    if (null != ReleaseDynamicEarlierActivity.getVoiceFragment(ReleaseDynamicEarlierActivity.this)) {
                        ReleaseDynamicEarlierActivity.getVoiceFragment(ReleaseDynamicEarlierActivity.this).onPause();
                    }
                    if (null != ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this)) {
                        ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this).pauseVideoPreview();
                    }
                } else if (ReleaseDynamicEarlierActivity.getTab(ReleaseDynamicEarlierActivity.this) == 1) {
                    if (null != ReleaseDynamicEarlierActivity.getVoiceFragment(ReleaseDynamicEarlierActivity.this)) {
                        ReleaseDynamicEarlierActivity.getVoiceFragment(ReleaseDynamicEarlierActivity.this).onPause();
                    }
                    if (null != ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this)) {
                        ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this).resumeVideoPreview();
                    }
                } else if (ReleaseDynamicEarlierActivity.getTab(ReleaseDynamicEarlierActivity.this) == 2) {
                    if (null != ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this)) {
                        ReleaseDynamicEarlierActivity.getPhotoVideoFragment(ReleaseDynamicEarlierActivity.this).pauseVideoPreview();
                    }
                }
            }
        });
    }

    private void initFragments() {
        // The limit is 2 for the two-page layout and 3 otherwise, which keeps every page attached
        // while the user switches tabs.
        ReleaseDynamicEarlierActivity.getViewPager(this).setOffscreenPageLimit(this.enterType == 1 ? 2 : 3);
        List<Fragment> data = new ArrayList<>();
        this.photoFragment = new ReleaseDynamicPhotoFragment();
        // Each picker receives its media type and enterType. Both photo pickers are the same
        // fragment class, configured for images or videos.
        this.photoFragment.setMediaTypeAndSource(PictureMimeType.ofImage(), this.enterType);
        data.add(this.photoFragment);
        this.photoVideoFragment = new ReleaseDynamicPhotoFragment();
        this.photoVideoFragment.setMediaTypeAndSource(PictureMimeType.ofVideo(), this.enterType);
        data.add(this.photoVideoFragment);
        if (this.enterType != 1) {
            this.voiceFragment = new ReleaseDynamicVoiceFragment();
            data.add(this.voiceFragment);
        }
        ReleaseDynamicEarlierActivity.getViewPager(this).setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), data));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (null != this.photoFragment) {
                this.photoFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (null != this.photoVideoFragment) {
                this.photoVideoFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(requestHandler);
        // Balances the register call in initData.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.nav_back) {
            this.onBackPressed();
        } else if (i == R.id.tv_next) {
            // Any tab other than 0 or 1 goes to the voice fragment. If the needed fragment was
            // never created, the tap does nothing.
            if (currentTab == 0) {
                if (null != this.photoFragment) {
                    this.photoFragment.confirmSelection();
                }
            } else if (currentTab == 1) {
                if (null != this.photoVideoFragment) {
                    this.photoVideoFragment.confirmSelection();
                }
            } else {
                if (null != this.voiceFragment) {
                    this.voiceFragment.submitVoice();
                }
            }
        }
    }

    /**
     * Delivered on the main thread, since it closes the activity. Both success codes close this
     * screen the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        int code = event.getCode();
        if (code == EventBusConfig.RELEASE_DYNAMIC_SUCCESS) {
            this.onBackPressed();
        } else if (code == EventBusConfig.RELEASE_DOBA_BACK_GARDEN_SUCCESS) {
            this.onBackPressed();
        }
    }
}
