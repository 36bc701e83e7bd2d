/*
 * Runs a media picker screen: a grid of local images or videos, chosen by folder, under a large
 * preview area, which sends the chosen paths to one of two release screens. onCreateView inflates
 * the layout once and calls lazyLoad. lazyLoad asks for media read permissions, and loadMedia then
 * reads the folders on a background thread and binds the first folder into allMedia and the grid.
 * Tapping a cell goes through previewMedia, which moves currentPosition and, in multi mode, queues
 * a crop task in cropTasks for the item it leaves. confirmSelection and onActivityResult both
 * route the selection into crop, compress, direct send or a launch of the release screen, chosen
 * by sourceType. Camera capture, the folder popup and an audio preview dialog share config,
 * allMedia, folderList and the folder index fields.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.PictureBaseFragment;
import com.jallalor.trimo.ui.square.ReleaseDobaBackGardenActivity;
import com.jallalor.trimo.ui.square.ReleaseDynamicActivity;
import com.jallalor.trimo.ui.square.ReleaseDynamicEarlierActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.ssp.picture.lib.PictureCustomCameraActivity;
import com.ssp.picture.lib.PictureMediaScannerConnection;
import com.ssp.picture.lib.PictureSelector;
import com.ssp.picture.lib.config.PictureMimeType;
import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.dialog.PhotoItemSelectedDialog;
import com.ssp.picture.lib.dialog.PictureCustomDialog;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.entity.LocalMediaFolder;
import com.ssp.picture.lib.instagram.BitmapCropSquareTask;
import com.ssp.picture.lib.instagram.GalleryViewImpl;
import com.ssp.picture.lib.instagram.InstagramGallery;
import com.ssp.picture.lib.instagram.InstagramImageGridAdapter;
import com.ssp.picture.lib.instagram.InstagramPreviewContainer;
import com.ssp.picture.lib.instagram.SpacingItemDecoration;
import com.ssp.picture.lib.instagram.cache.LruCache;
import com.ssp.picture.lib.listener.OnAlbumItemClickListener;
import com.ssp.picture.lib.listener.OnIntentListener;
import com.ssp.picture.lib.listener.OnItemClickListener;
import com.ssp.picture.lib.model.LocalMediaLoader;
import com.ssp.picture.lib.permissions.PermissionChecker;
import com.ssp.picture.lib.style.PictureWindowAnimationStyle;
import com.ssp.picture.lib.thread.PictureThreadUtils;
import com.ssp.picture.lib.tools.BitmapUtils;
import com.ssp.picture.lib.tools.DateUtils;
import com.ssp.picture.lib.tools.DoubleUtils;
import com.ssp.picture.lib.tools.MediaUtils;
import com.ssp.picture.lib.tools.PictureFileUtils;
import com.ssp.picture.lib.tools.SPUtils;
import com.ssp.picture.lib.tools.ScreenUtils;
import com.ssp.picture.lib.tools.SdkVersionUtils;
import com.ssp.picture.lib.tools.StringUtils;
import com.ssp.picture.lib.tools.ValueOf;
import com.ssp.picture.lib.widget.FolderPopWindow;
import com.ssp.ucrop.UCrop;
import com.ssp.ucrop.callback.BitmapCropCallback;
import com.ssp.ucrop.callback.BitmapLoadCallback;
import com.ssp.ucrop.model.CutInfo;
import com.ssp.ucrop.model.ExifInfo;
import com.ssp.ucrop.task.BitmapCropTask;
import com.ssp.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.core.MediaPathResolver;

/**
 * Fragment for selecting photos and videos when releasing dynamic content.
 */
public class ReleaseDynamicPhotoFragment extends PictureBaseFragment implements View.OnClickListener,
        OnAlbumItemClickListener, InstagramImageGridAdapter.OnPhotoSelectChangedListener, OnItemClickListener {
    /**
     * Inflated only once in onCreateView and then reused each time the view is recreated, so the
     * fragment's views and adapter are built a single time.
     */
    public View rootView;
    /**
     * Media of the first loaded folder, which is what the grid shows until another folder is
     * picked; handleCameraResult inserts each new capture at index 0.
     */
    public List<LocalMedia> allMedia = new ArrayList<>();
    /**
     * Folders from the last load. addCapturedToFolder treats index 0 as the folder that holds
     * every item, and folderIndex and previousFolderIndex index into this list.
     */
    public List<LocalMediaFolder> folderList = new ArrayList<>();
    public InstagramImageGridAdapter mediaAdapter;
    public TextView emptyText;
    public FolderPopWindow folderPopWindow;
    public View titleBarBg;
    public ImageView leftBackIcon, arrowIcon;
    public TextView titleText, rightText;
    public View coverMask;
    public RecyclerView recyclerView;
    public InstagramGallery gallery;
    public InstagramPreviewContainer previewContainer;
    /**
     * Restored from saved state and increased by the current allMedia size on each load; loadMedia
     * compares it with the folder size to decide whether to merge lists.
     */
    public int oldCurrentListSize;
    /**
     * Uptime in ms of the last single tap on the title bar, used to detect a double tap within 500
     * ms.
     */
    public long lastClickTime;
    public String albumTitle;
    /**
     * previousFolderIndex keeps the folder that was shown before the last folder pick, so
     * previewMedia can still look up the item it is leaving in that folder's data.
     */
    public int folderIndex, previousFolderIndex;
    /**
     * Set when a folder pick changes folderIndex. It makes previewMedia run even for the same
     * position, and previewMedia clears it once the old item has been handled.
     */
    public boolean folderChanged;
    /**
     * Pending crop tasks, keyed by selected media and holding at most 20. Created the first time
     * multi mode is turned on, filled by cropSelectedMedia and executed together in
     * cropAllAndSubmit.
     */
    public LruCache<LocalMedia, AsyncTask> cropTasks;
    /**
     * Blocks cropAllAndSubmit from running twice; it is only cleared when a screen returns result
     * code 501.
     */
    public boolean isCropping;
    /**
     * Preference key that records that the record audio permission was requested at least once.
     */
    public static final String RECORD_AUDIO_PERMISSION = "RECORD_AUDIO_PERMISSION";
    /**
     * Set when the user is sent to the app settings page; onResume then asks for the media
     * permissions one more time and clears it.
     */
    public boolean needRecheckPermission;
    /**
     * Makes togglePlayPause post progressRunnable only on its first call.
     */
    public boolean isAudioProgressPosted = false;
    public PictureCustomDialog audioDialog;
    public TextView playPauseText,stopText,quitText,totalTimeText,currentTimeText,statusText;
    public SeekBar audioSeekBar;
    public MediaPlayer mediaPlayer;
    /**
     * Adapter position of the item shown in the preview, or -1 before anything is previewed.
     * confirmSelection, addToSelection and handleSingleSelection read the adapter's images at this
     * index.
     */
    public int currentPosition = -1;

    /**
     * Type of media to select: 0-all, 1-image, 2-video, 3-audio
     */
    public int mediaType = 0;
    /**
     * Target screen: 1 opens ReleaseDobaBackGardenActivity, otherwise ReleaseDynamicActivity
     */
    public int sourceType = 0;

    /**
     * The values only reach config.chooseMode if this runs before initViews copies mediaType;
     * sourceType is read each time a release screen is launched.
     */
    public void setMediaTypeAndSource(int mediaType, int sourceType) {
        this.mediaType = mediaType;
        this.sourceType = sourceType;
    }

    /**
     * Does nothing while the preview container does not exist yet, that is before initViews has
     * run.
     */
    public void pauseVideoPreview() {
        if (previewContainer != null) {
            previewContainer.pauseVideo(true);
        }
    }

    public void resumeVideoPreview() {
        if (previewContainer != null) {
            previewContainer.pauseVideo(false);
        }
    }

    /** Switch the title between the album name, photo and video */
    public final void updateTitleByTab(int tab) {
        // Tab 1 shows the photo title and tab 2 the video title; any other tab value restores the
        // album name. For example, tab 2 hides the arrow and the right text and disables the
        // title, so the folder popup cannot be opened from it.
        boolean albumMode = true;
        String title;
        if (tab == 1) {
            title = getString(R.string.photo);
            albumMode = false;
        } else if (tab != 2) {
            title = albumTitle;
        } else {
            title = getString(R.string.video);
            albumMode = false;
        }
        if (albumMode) {
            arrowIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.INVISIBLE);
            rightText.setVisibility(View.INVISIBLE);
        }
        titleText.setEnabled(albumMode);
        titleText.setText(title);
        previewContainer.getAlbumTitleView().setText(title);
    }

    @Override
    public void lazyLoad() {
        // Permission is requested only once the view exists (isPrepared is set in onCreateView),
        // the fragment is visible and no load has happened yet; mHasLoadedOnce keeps later
        // visibility changes from asking again.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            requestMediaPermissions();
        }
    }

    /** Request media permissions and load the media once granted */
    public final void requestMediaPermissions() {
        // loadMedia runs only when both image and video read permissions are granted; a partial
        // grant leaves the grid unloaded.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            loadMedia();
                        }
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();
        // Finds the title bar views by id in the reused root view; every later step in this method
        // depends on these fields.
        rootContainer = rootView.findViewById(R.id.container);
        titleBarBg = rootView.findViewById(R.id.titleViewBg);
        leftBackIcon = rootView.findViewById(R.id.pictureLeftBack);
        titleText = rootView.findViewById(R.id.picture_title);
        rightText = rootView.findViewById(R.id.picture_right);
        arrowIcon = rootView.findViewById(R.id.ivArrow);

        // Single selection with square crop by default
        config.isCamera = false;
        // These lines overwrite whatever config held: no camera cell, one item returned at once,
        // no mixed images and videos, and a square (1:1) crop. chooseMode follows mediaType, so
        // setMediaTypeAndSource has to come before this.
        config.selectionMode = 1; // Single selection
        config.isSingleDirectReturn = true;
        config.isWithVideoImage = false;
        config.maxVideoSelectNum = 1; // Only one video allowed
        config.aspect_ratio_x = 1;
        config.aspect_ratio_y = 1;
        config.enableCrop = true; // Enable crop functionality
        config.chooseMode = mediaType;

        // The grid view is built in code and wrapped, together with the preview container, by the
        // gallery view that is later added under the title bar.
        recyclerView = new GalleryViewImpl(getContext());
        previewContainer = new InstagramPreviewContainer(getContext(), config, config.chooseMode);
        gallery = new InstagramGallery(getContext(), previewContainer, recyclerView);
        gallery.setPreviewBottomMargin(ScreenUtils.dip2px(getContext(), 2));
        // The preview container reports mode switches, album and camera taps and ratio changes
        // through this listener, which changes config in place.
        previewContainer.setListener(new InstagramPreviewContainer.onSelectionModeChangedListener() {
            @Override
            public void onSelectionModeChange(boolean isMulti) {
                if (isMulti) {
                    // Multi mode: selectionMode 2 and no direct return. The old selection is
                    // cleared and then the item under preview is added, so that item becomes the
                    // first selection.
                    config.selectionMode = 2;
                    config.isSingleDirectReturn = false;
                    if (gallery != null) {
                        gallery.setInitGalleryHeight();
                    }
                    // The crop task cache is only needed in multi mode, so it is created the first
                    // time multi mode is entered and kept after that.
                    if (cropTasks == null) {
                        cropTasks = new LruCache<>(20);
                    }
                    if (mediaAdapter != null) {
                        List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
                        if (!selectedImages.isEmpty()) {
                            selectedImages.clear();
                        }
                    }
                    addToSelection();
                } else {
                    // Single mode puts back selectionMode 1 with direct return; selected items and
                    // queued crop tasks are left as they are.
                    config.selectionMode = 1;
                    config.isSingleDirectReturn = true;
                    if (gallery != null) {
                        gallery.setInitGalleryHeight();
                    }
                }

                // Redraws every cell so that check marks follow the new mode.
                if (mediaAdapter != null) {
                    mediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAlbum() {
                // Opens the folder popup only when some media is loaded and dims the screen behind
                // it; in multi mode the folders are told which selected items they hold.
                if (folderPopWindow.isShowing()) {
                    folderPopWindow.dismiss();
                } else if (allMedia != null && allMedia.size() > 0) {
                    CommonHelper.setViewVisibility(coverMask, View.VISIBLE);
                    folderPopWindow.showAsDropDown(titleBarBg);
                    if (!config.isSingleDirectReturn) {
                        List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
                        folderPopWindow.updateFolderCheckStatus(selectedImages);
                    }
                }
            }

            @Override
            public void onCamera() {
                // Only video or image modes open a camera. With mediaType 0 (all) or 3 (audio)
                // this tap does nothing.
                if (mediaType == PictureMimeType.ofVideo()) {
                    openCameraForVideo();
                } else if (mediaType == PictureMimeType.ofImage()) {
                    openCameraForImage();
                }
            }

            @Override
            public void onRatioChange(boolean selectAll) {
                // selectAll true means a free ratio, written as 0:0; otherwise a 1:1 square is
                // kept. Later crops read these values from config.
                if (selectAll) {
                    // Free aspect ratio
                    config.aspect_ratio_x = 0;
                    config.aspect_ratio_y = 0;
                } else {
                    // Square mode
                    config.aspect_ratio_x = 1;
                    config.aspect_ratio_y = 1;
                }
            }
        });
        // The gallery fills the space under the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.BELOW, R.id.rl_title_bar);
        ((RelativeLayout) rootContainer).addView(gallery, params);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The dark cover is added after the gallery, so it is drawn on top of it; it stays hidden
        // until the folder popup opens.
        coverMask = new View(mContext);
        coverMask.setBackgroundColor(ContextCompat.getColor(mContext, R.color.picture_color_80));
        ((RelativeLayout) rootContainer).addView(coverMask, coverParams);
        coverMask.setVisibility(View.GONE);

        emptyText = gallery.getEmptyView();
        // Reports a loading state only if the base class asks for it; onLoadingStateChanged is
        // empty in this class.
        showLoadingIfRequired(loadingRequired);

        // Under theme 0 the back and arrow icons are tinted black with a multiply filter.
        if (config.instagramSelectionConfig.getCurrentTheme() == 0) {
            leftBackIcon.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(getContext(), R.color.picture_color_black),
                    PorterDuff.Mode.MULTIPLY
            ));
            arrowIcon.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(getContext(), R.color.picture_color_black),
                    PorterDuff.Mode.MULTIPLY
            ));
        }

        // The title bar only listens for taps when config asks for double tap to scroll to the
        // top.
        if (config.isAutomaticTitleRecyclerTop) {
            titleBarBg.setOnClickListener(this);
        }

        leftBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);

        // Audio mode uses the all-audio title; every other mode uses the camera roll title.
        // updateTitleByTab later falls back to this value.
        albumTitle = getString(
                config.chooseMode == PictureMimeType.ofAudio()
                        ? R.string.picture_all_audio
                        : R.string.picture_camera_roll
        );
        titleText.setText(albumTitle);
        previewContainer.getAlbumTitleView().setText(albumTitle);

        folderPopWindow = new FolderPopWindow(mContext, config);
        // When the popup closes, the dark cover is hidden only after a 250 ms animation ends, not
        // at once.
        folderPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverMask.animate().setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        CommonHelper.setViewVisibility(coverMask, View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                }).setDuration(250).start();
            }
        });
        // The popup uses the arrow icon as its indicator, and folder taps come back to onItemClick
        // with the folder data.
        folderPopWindow.setArrowImageView(arrowIcon);
        folderPopWindow.setOnAlbumItemClickListener(this);

        // Cells are spaced 5 dp apart, and the span count matches the grid layout's column count.
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                config.imageSpanCount,
                ScreenUtils.dip2px(mContext, 5),
                false
        ));
        // Uses the same column count as the spacing decoration set just above.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), config.imageSpanCount));

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The empty text says there is no audio in audio mode and no media otherwise; loadMedia
        // can replace it later.
        emptyText.setText(config.chooseMode == PictureMimeType.ofAudio()
                ? getString(R.string.picture_audio_empty)
                : getString(R.string.picture_empty));
        StringUtils.tempTextFont(emptyText, config.chooseMode);

        // Selection changes, cell taps and check changes in the grid come back to this fragment.
        mediaAdapter = new InstagramImageGridAdapter(getContext(), config);
        mediaAdapter.setOnPhotoSelectChangedListener(this);
        recyclerView.setAdapter(mediaAdapter);
    }

    /** Notify the loading state when loading was requested */
    public final void showLoadingIfRequired(boolean loadingRequired) {
        // 0 is the only state reported from here.
        if (loadingRequired) {
            onLoadingStateChanged(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. initData runs, isPrepared is set and lazyLoad
        // may start the permission request right away.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_release_dynamic_photo, null);
            initData();
            isPrepared = true;
            lazyLoad();
        }
        // A reused root view can still be attached to the container from the last time, and adding
        // a view that already has a parent fails, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /** Grid position of the first media of this MIME family, -1 when there is none. */
    public final int findPositionOf(String mimeType) {
        // Returns the first item of the same MIME family as the argument. The index is shifted by
        // one when a camera cell comes first in the grid; for example, a first match at index 3
        // with isCamera set gives position 4.
        for (int i = 0; i < allMedia.size(); i++) {
            if (PictureMimeType.isMimeTypeSame(mimeType, allMedia.get(i).getMimeType())) {
                return config.isCamera ? i + 1 : i;
            }
        }
        return -1;
    }

    /** Scrolls the grid so this position shows. */
    public final void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /** Check if there is any selected media */
    public boolean hasSelectedMedia() {
        // Has a side effect in single mode: the selection is replaced by the item under preview
        // before it is counted. Any exception, such as reading index -1 before a preview exists,
        // gives false.
        try {
            List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
            if (config.selectionMode == 1) {
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                }
                if (mediaAdapter.getImages().size() > 0) {
                    selectedImages.add((LocalMedia) mediaAdapter.getImages().get(currentPosition));
                }
            }
            return selectedImages.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview container is only paused when the host is ReleaseDynamicEarlierActivity and
        // tab 1 is showing.
        if (mContext != null && mContext instanceof ReleaseDynamicEarlierActivity &&
                ((ReleaseDynamicEarlierActivity) mContext).getCurrentTab() == 1) {
            if (previewContainer != null) {
                previewContainer.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null && mContext instanceof ReleaseDynamicEarlierActivity &&
                ((ReleaseDynamicEarlierActivity) mContext).getCurrentTab() == 1) {
            if (previewContainer != null) {
                previewContainer.onResume();
            }
        }
        // After returning from the settings page, the media permissions are asked for again, and
        // media is loaded only if the grid is still empty. The flag is cleared right away, so this
        // happens once for each trip to settings.
        if (needRecheckPermission) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted && mediaAdapter.isDataEmpty()) {
                                loadMedia();
                            }
                        }
                    });
            needRecheckPermission = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In onCreate the adapter is normally not built yet, so the restored list is kept in
        // selectedList and applyStyle binds it later.
        if (savedInstanceState != null) {
            oldCurrentListSize = savedInstanceState.getInt("oldCurrentListSize", 0);
            List<LocalMedia> selectedList = PictureSelector.obtainSelectorList(savedInstanceState);
            this.selectedList = selectedList;
            if (mediaAdapter != null) {
                mediaAdapter.bindSelectImages(selectedList);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list size so the next loadMedia can take the earlier content into account.
        if (allMedia != null) {
            outState.putInt("oldCurrentListSize", allMedia.size());
        }
        if (mediaAdapter != null && mediaAdapter.getSelectedImages() != null) {
            PictureSelector.saveSelectorList(outState, mediaAdapter.getSelectedImages());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Progress callbacks are removed before the player is released, so that progressRunnable
        // does not read a released player.
        if (mediaPlayer != null && handler != null) {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (previewContainer != null) {
            previewContainer.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back first closes an open folder popup; a second back cancels the whole selection.
        if (id == R.id.pictureLeftBack) {
            if (folderPopWindow != null && folderPopWindow.isShowing()) {
                folderPopWindow.dismiss();
            } else {
                onCancelSelection();
            }
        } else if (id == R.id.picture_title || id == R.id.ivArrow) {
            // Same toggle as onAlbum but without the dark cover.
            if (folderPopWindow.isShowing()) {
                folderPopWindow.dismiss();
            } else if (allMedia != null && allMedia.size() > 0) {
                folderPopWindow.showAsDropDown(titleBarBg);
                if (!config.isSingleDirectReturn) {
                    List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
                    folderPopWindow.updateFolderCheckStatus(selectedImages);
                }
            }
        } else if (id == R.id.picture_right) {
            confirmSelection();
        } else if (id == R.id.titleViewBg) {
            if (config.isAutomaticTitleRecyclerTop) {
                // Two taps within 500 ms scroll the grid to the top. For example, taps at 1000 and
                // 1300 ms scroll; taps at 1000 and 1600 ms only store 1600 as the new first tap.
                if (SystemClock.uptimeMillis() - lastClickTime < 500) {
                    if (mediaAdapter.getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    lastClickTime = SystemClock.uptimeMillis();
                }
            }
        }
    }

    /**
     * Called when selection is cancelled.
     */
    public void onCancelSelection() {
        // The shared static listener, if set, hears about the cancel before the screen is closed.
        if (config != null) {
            if (PictureSelectionConfig.listener != null) {
                PictureSelectionConfig.listener.onCancel();
            }
        }
        finishSelector();
    }

    public void confirmSelection() {
        // In single mode the selection is rebuilt from the item under preview, so what the user
        // sees is what gets confirmed.
        List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
        if (config.selectionMode == 1) {
            if (selectedImages.size() > 0) {
                selectedImages.clear();
            }
            if (mediaAdapter.getImages().size() > 0) {
                selectedImages.add((LocalMedia) mediaAdapter.getImages().get(currentPosition));
            }
        }

        List<LocalMedia> selectImages = selectedImages;
        int size = selectImages.size();
        // The first item's MIME type sets the rules for the non-mixed checks and decides whether
        // this counts as an image result.
        String mimeType = selectImages.size() > 0 ? selectImages.get(0).getMimeType() : "";
        boolean eqImg = PictureMimeType.isHasImage(mimeType);
        // With mixed selection, images and videos are counted apart and each is checked against
        // its own minimum, but only in multi mode. Example: minSelectNum 2 with one image and one
        // video selected gives imageNum 1, so the minimum image toast appears.
        if (config.isWithVideoImage) {
            int imageNum = 0;
            int videoNum = 0;
            for (int i = 0; i < size; i++) {
                if (PictureMimeType.isHasVideo(selectImages.get(i).getMimeType())) {
                    videoNum++;
                } else {
                    imageNum++;
                }
            }
            if (config.selectionMode == 2) {
                if (config.minSelectNum > 0 && imageNum < config.minSelectNum) {
                    WKToast.show(getContext(), getString(R.string.picture_min_img_num, String.valueOf(config.minSelectNum)));
                    return;
                }

                if (config.minVideoSelectNum > 0 && videoNum < config.minVideoSelectNum) {
                    WKToast.show(getContext(), getString(R.string.picture_min_video_num, String.valueOf(config.minVideoSelectNum)));
                    return;
                }
            }
        } else {
            // Without mixing, the whole count is checked against the minimum for the first item's
            // family.
            if (config.selectionMode == 2) {
                if (PictureMimeType.isHasImage(mimeType) && config.minSelectNum > 0
                        && selectImages.size() < config.minSelectNum) {
                    WKToast.show(getContext(), getString(R.string.picture_min_img_num, String.valueOf(config.minSelectNum)));
                    return;
                }

                if (PictureMimeType.isHasVideo(mimeType) && config.minVideoSelectNum > 0
                        && selectImages.size() < config.minVideoSelectNum) {
                    WKToast.show(getContext(), getString(R.string.picture_min_video_num, String.valueOf(config.minVideoSelectNum)));
                    return;
                }
            }
        }

        // An empty selection is handed back as a result when config allows empty returns, either
        // to the shared listener or as RESULT_OK on the host activity.
        if (selectImages.size() == 0 && config.returnEmpty) {
            if (PictureSelectionConfig.listener != null) {
                PictureSelectionConfig.listener.onResult(selectImages);
            } else {
                Intent intent = PictureSelector.putIntentResult(selectImages);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            }
            finishSelector();
            return;
        } else if (selectImages.size() == 0) {
            if (config.minSelectNum > 0 && selectImages.size() < config.minSelectNum) {
                WKToast.show(getContext(), getString(R.string.picture_min_img_num, String.valueOf(config.minSelectNum)));
                return;
            }

            if (config.minVideoSelectNum > 0 && selectImages.size() < config.minVideoSelectNum) {
                WKToast.show(getContext(), getString(R.string.picture_min_video_num, String.valueOf(config.minVideoSelectNum)));
                return;
            }
        }

        // When the original image is chosen, crop and compress are skipped.
        if (config.isCheckOriginalImage) {
            sendResult(selectImages);
            return;
        }
        // Mixed selection in all mode goes to handleMultiSelection; everything else, including all
        // of this fragment's default config, goes to handleSingleSelection.
        if (config.chooseMode == PictureMimeType.ofAll() && config.isWithVideoImage) {
            handleMultiSelection(eqImg, selectImages);
        } else {
            handleSingleSelection(eqImg, selectImages);
        }
    }

    @Override
    public void onLoadingStateChanged(int loadingState) {

    }

    /** Handle a cancelled result and sync the selection state */
    public final void onCancelResult(Intent data) {
        // Handles a RESULT_CANCELED return that may still carry a selection list. The
        // isCompleteOrSelected flag means the user confirmed on that screen, so the list is
        // compressed or sent here.
        if (data == null) {
            return;
        }

        List<LocalMedia> selectedImages = data.getParcelableArrayListExtra("selectList");

        if (mediaAdapter != null && selectedImages != null) {
            boolean isCompleteOrSelected = data.getBooleanExtra("isCompleteOrSelected", false);

            if (isCompleteOrSelected) {
                onSelectedListReceived(selectedImages);

                // With mixed media, one image anywhere in the list is enough to compress the whole
                // list; the loop stops at the first image either way.
                if (config.isWithVideoImage) {
                    boolean compressed = false;
                    int num = selectedImages.size();
                    for (int i = 0; i < num; i++) {
                        LocalMedia media = selectedImages.get(i);
                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                            if (config.isCompress && !config.isCheckOriginalImage) {
                                compressResult(selectedImages);
                                compressed = true;
                            }
                            break;
                        }
                    }
                    if (!compressed) {
                        sendResult(selectedImages);
                    }
                } else {
                    // Without mixing, only the first item's type decides between compressing and
                    // sending.
                    String mimeType = selectedImages.size() > 0 ? selectedImages.get(0).getMimeType() : "";
                    if (config.isCompress && PictureMimeType.isHasImage(mimeType) && !config.isCheckOriginalImage) {
                        compressResult(selectedImages);
                    } else {
                        sendResult(selectedImages);
                    }
                }
            }
            // The returned list is bound even when nothing was confirmed, so the grid shows what
            // the other screen changed.
            mediaAdapter.bindSelectImages(selectedImages);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with a confirmed list before it is compressed or sent; empty here.
     */
    public void onSelectedListReceived(List<LocalMedia> selectedList) {

    }

    @Override
    public void onChange(List<LocalMedia> selectData) {

    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        previewMedia(mediaAdapter.getImages(), position);
    }

    @Override
    public void onItemChecked(int position, LocalMedia media, boolean isCheck) {
        // Checking a cell previews it, which may queue a crop for the item it leaves. Unchecking
        // drops that item's crop task, first by key and then by matching path or id, since the key
        // may be another instance of the same media.
        if (isCheck) {
            previewMedia(mediaAdapter.getImages(), position);
        } else {
            if (cropTasks != null) {
                AsyncTask task = cropTasks.remove(media);
                if (task == null) {
                    for (Map.Entry<LocalMedia, AsyncTask> entry : cropTasks.entrySet()) {
                        LocalMedia cropMedia = entry.getKey();
                        if (cropMedia.getPath().equals(media.getPath()) || cropMedia.getId() == media.getId()) {
                            cropTasks.remove(cropMedia);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread after the crop tasks. doInBackground does nothing, but execute()
     * puts it on the same serial executor after the crop tasks that cropAllAndSubmit queued, so
     * its onPostExecute runs after their background work.
     */
    public static class SubmitResultTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<InstagramPreviewContainer> containerRef;
        public WeakReference<ReleaseDynamicPhotoFragment> fragmentRef;
        public List<LocalMedia> mediaList;
        public PictureSelectionConfig config;
        public int sourceType;

        public SubmitResultTask(ReleaseDynamicPhotoFragment fragment,
                                InstagramPreviewContainer container,
                                List<LocalMedia> selectedImages,
                                PictureSelectionConfig config,
                                int sourceType) {
            // Weak references let a fragment that is already gone be skipped without being held in
            // memory.
            this.containerRef = new WeakReference<>(container);
            this.fragmentRef = new WeakReference<>(fragment);
            this.mediaList = selectedImages;
            this.config = config;
            this.sourceType = sourceType;
        }

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Each path prefers the crop output, then the Android Q copy path, then the real path.
            // The list goes to the release screen chosen by sourceType, with request code 339.
            ReleaseDynamicPhotoFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissLoading();
                ArrayList<String> listStr = new ArrayList<>();
                if (mediaList != null && mediaList.size() > 0) {
                    for (LocalMedia media : mediaList) {
                        if (!TextUtils.isEmpty(media.getCutPath())) {
                            listStr.add(media.getCutPath());
                        } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                            listStr.add(media.getAndroidQToPath());
                        } else {
                            listStr.add(media.getRealPath());
                        }
                    }
                }
                if (sourceType == 1) {
                    ReleaseDobaBackGardenActivity.launchForPictures(fragment.getActivity(), listStr, 339);
                } else {
                    ReleaseDynamicActivity.startWithImages(fragment.getActivity(), listStr, 339);
                }
            }
        }
    }

    /**
     * Writes the result of one crop task back into the media it was created for, so that
     * SubmitResultTask later picks up the cut path.
     */
    public static class CropResultCallback implements BitmapCropCallback {
        public LocalMedia media;

        public CropResultCallback(LocalMedia media) {
            this.media = media;
        }

        public void setMedia(LocalMedia media) {
            this.media = media;
        }

        @Override
        public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth,
                                    int imageHeight) {
            // The size is read from the output file. The Android Q copy path is replaced by the
            // crop output only on Q and later; older versions keep the earlier value.
            if (media != null) {
                media.setCut(true);
                media.setCutPath(resultUri.getPath());
                media.setWidth(imageWidth);
                media.setHeight(imageHeight);
                media.setSize(new File(resultUri.getPath()).length());
                media.setAndroidQToPath(SdkVersionUtils.checkedAndroid_Q() ? resultUri.getPath() : media.getAndroidQToPath());
            }
        }

        @Override
        public void onCropFailure(@NonNull Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onTakePhoto() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                    }
                });
    }

    public void onCameraClick() {
        // Fast repeat taps are ignored. In mode 0 a dialog asks for photo or video, and its choice
        // comes back to onItemClick(View, int).
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // A custom camera listener, when set, handles capture itself, with the choose mode passed
        // as the media type.
        if (PictureSelectionConfig.onCustomCameraInterfaceListener != null) {
            if (config.chooseMode == 0) {
                PhotoItemSelectedDialog selectedDialog = PhotoItemSelectedDialog.newInstance();
                selectedDialog.setOnItemClickListener(this);
                selectedDialog.show(getChildFragmentManager(), "PhotoItemSelectedDialog");
            } else {
                PictureSelectionConfig.onCustomCameraInterfaceListener.onCameraClick(getContext(),
                        config, config.chooseMode);
            }
        } else {
            if (config.isUseCustomCamera) {
                openCustomCamera();
            } else {
                // Without a custom camera, chooseMode 1 to 3 maps to image, video and audio
                // capture; other values do nothing.
                switch (config.chooseMode) {
                    case 0:
                        PhotoItemSelectedDialog selectedDialog = PhotoItemSelectedDialog.newInstance();
                        selectedDialog.setOnItemClickListener(this);
                        selectedDialog.show(getChildFragmentManager(), "PhotoItemSelectedDialog");
                        break;
                    case 1:
                        openCameraImage();
                        break;
                    case 2:
                        openCameraVideo();
                        break;
                    case 3:
                        openCameraAudio();
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position 0 of the dialog means photo (type 1) and position 1 means video (type 2); other
        // positions are ignored.
        if (position == 0) {
            if (PictureSelectionConfig.onCustomCameraInterfaceListener != null) {
                PictureSelectionConfig.onCustomCameraInterfaceListener.onCameraClick(getContext(),
                        config, 1);
            } else {
                openCameraImage();
            }
        } else if (position == 1) {
            if (PictureSelectionConfig.onCustomCameraInterfaceListener != null) {
                PictureSelectionConfig.onCustomCameraInterfaceListener.onCameraClick(getContext(),
                        config, 2);
            } else {
                openCameraVideo();
            }
        }
    }

    public final void openCustomCamera() {
        // The custom camera also needs record audio. Without it, the request uses code 4, which
        // onRequestPermissionsResult sends back to this method once granted.
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            startActivityForResult(new Intent(mContext, PictureCustomCameraActivity.class), REQUEST_CAMERA);
            // The enter animation comes from the configured style when it has a non-zero id, and
            // from the default picture animation otherwise.
            PictureWindowAnimationStyle windowAnimationStyle = config.windowAnimationStyle;
            ((Activity) mContext).overridePendingTransition(
                    windowAnimationStyle != null && windowAnimationStyle.activityEnterAnimation != 0
                            ? windowAnimationStyle.activityEnterAnimation : R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
        } else {
            PermissionChecker.requestPermissions((Activity) mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 4);
        }
    }

    public final void openCameraForVideo() {
        // After camera and storage are granted, a video capture is started through the picker
        // utility. The first result's resolved path goes to the release screen with request code
        // 441; cancel does nothing.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            PictureSelectorUtil.showPictureSelectorTakeAPictureOfVideo(mContext, new com.luck.picture.lib.interfaces.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<com.luck.picture.lib.entity.LocalMedia> result) {
                                    if (result != null && result.size() > 0) {
                                        if (sourceType == 1) {
                                            ReleaseDobaBackGardenActivity.launchForVideo((Activity) mContext, MediaPathResolver.resolvePath(result.get(0)), 441);
                                        } else {
                                            ReleaseDynamicActivity.startWithVideo((Activity) mContext, MediaPathResolver.resolvePath(result.get(0)), 441);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
    }

    public final void openCameraForImage() {
        // Same flow as openCameraForVideo but for a photo: the single resolved path is wrapped in
        // a list and the release screen is opened with request code 339.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA) // camera permission
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) // storage permission
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            PictureSelectorUtil.showPictureSelectorTakeAPictureOfImage(mContext, new com.luck.picture.lib.interfaces.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<com.luck.picture.lib.entity.LocalMedia> result) {
                                    if (result != null && result.size() > 0) {
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(MediaPathResolver.resolvePath(result.get(0)));

                                        if (sourceType == 1) {
                                            ReleaseDobaBackGardenActivity.launchForPictures((Activity) mContext, list, 339);
                                        } else {
                                            ReleaseDynamicActivity.startWithImages((Activity) mContext, list, 339);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 339 and 441 are also the codes used to open the release screens, so their
        // results come back through this switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Any failure while reading the crop output ends with a fixed error toast instead
                // of an exception.
                case REQUEST_CROP:
                    try {
                        returnCroppedImage(data);
                    } catch (Exception e) {
                        WKToast.show(getContext(), "图片异常，无法完成裁剪");
                    }
                    break;
                // Code 166 returns a selection list that is sent as-is when it has items.
                case 166:
                    if (data != null) {
                        List<LocalMedia> result = data.getParcelableArrayListExtra("selectList");
                        if (result != null && result.size() > 0) {
                            sendResult(result);
                        }
                    }
                    break;
                case 339:
                    handleCropResult(data);
                    break;
                case REQUEST_MULTI_CROP:
                    handleMultiCropResult(data);
                    break;
                case REQUEST_CAMERA:
                    handleCameraResult(data);
                    break;
                case 440:
                    // With more than one item selected, the returned list replaces the selection
                    // and the result is sent; with one or none, the intent is read as a single
                    // crop result.
                    if (mediaAdapter.getSelectedImages().size() > 1) {
                        if (data != null) {
                            List<LocalMedia> result = data.getParcelableArrayListExtra("selectList");
                            if (result != null) {
                                mediaAdapter.bindSelectImages(result);
                                mediaAdapter.notifyDataSetChanged();
                            }
                        }
                        onResult(mediaAdapter.getSelectedImages());
                    } else {
                        handleCropResult(data);
                    }
                    break;
                // The returned list, if any, replaces the selection, and the selection is sent
                // even when the intent carried nothing.
                case 441:
                    if (data != null) {
                        List<LocalMedia> result = data.getParcelableArrayListExtra("selectList");
                        if (result != null) {
                            mediaAdapter.bindSelectImages(result);
                            mediaAdapter.notifyDataSetChanged();
                        }
                    }
                    sendResult(mediaAdapter.getSelectedImages());
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelled screens can still carry a confirmed list; onCancelResult decides what to
            // do with it.
            onCancelResult(data);
        } else if (resultCode == 96) {
            // Result code 96 carries a Throwable under the crop error key, and its message is
            // shown.
            if (data != null) {
                Throwable throwable = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
                WKToast.show(getContext(), throwable.getMessage());
            }
        } else if (resultCode == 501) {
            // Result code 501 clears the selection and all queued crops, goes back to single mode
            // and allows cropAllAndSubmit to run again.
            List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
            if (!selectedImages.isEmpty()) {
                selectedImages.clear();
            }

            if (cropTasks != null && cropTasks.size() > 0) {
                cropTasks.clear();
            }

            if (previewContainer != null && previewContainer.isMulti()) {
                previewContainer.setMultiMode(false);
            }

            isCropping = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked; 0 means granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == 0;
        // Code 1 loads media, 2 goes to onTakePhoto, 4 reopens the custom camera
        // (requestAudioPermission also uses 4) and 5 only warns when denied.
        switch (requestCode) {
            case 1:
                if (granted) {
                    loadMedia();
                } else {
                    showPermissionDialog(false, getString(R.string.picture_jurisdiction));
                }
                break;
            case 2:
                if (granted) {
                    onTakePhoto();
                }
                break;
            case 4:
                if (granted) {
                    openCustomCamera();
                }
                break;
            case 5:
                if (!granted) {
                    showPermissionDialog(false, getString(R.string.picture_jurisdiction));
                }
                break;
            default:
                break;
        }
    }

    public final void requestAudioPermission() {
        if (!PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            // The stored flag shows that the permission was asked for before, which tells a
            // permanent denial apart from a first request.
            boolean bRecordAudioPermission = SPUtils.getPictureSpUtils().getBoolean(RECORD_AUDIO_PERMISSION);
            // No longer remind
            boolean noLongerRemind = bRecordAudioPermission &&
                    !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECORD_AUDIO);
            // The settings dialog replaces the system prompt only when the flag is set and ActivityCompat.s
            // returns false.
            if (noLongerRemind) {
                showPermissionDialog(true, getString(R.string.picture_audio));
            } else {
                // The flag is stored before asking, so the next call can tell that the system
                // prompt was already shown.
                SPUtils.getPictureSpUtils().put(RECORD_AUDIO_PERMISSION, true);
                PermissionChecker.requestPermissions((Activity) mContext, new String[]{Manifest.permission.RECORD_AUDIO},
                        4);
            }
        }

    }

    @Override
    public void showPermissionDialog(boolean isCamera, String denyPermission) {
        // No dialog is shown while the host activity is finishing; the dialog cannot be dismissed
        // by back or by touching outside it.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        PictureCustomDialog dialog = new PictureCustomDialog(getContext(), R.layout.picture_wind_base_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_commit = dialog.findViewById(R.id.btn_commit);
        btn_commit.setText(getString(R.string.picture_go_setting));
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvTitle.setText(getString(R.string.picture_prompt));
        tvContent.setText(denyPermission);
        // Both buttons get the dialog as an argument so their handlers can dismiss it.
        btn_cancel.setOnClickListener(v -> onPermissionDialogCancel(dialog, isCamera, v));
        btn_commit.setOnClickListener(v -> onPermissionDialogSettings(dialog, v));
        dialog.show();
    }

    public final void onPermissionDialogCancel(PictureCustomDialog dialog, boolean isCamera, View v) {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            dialog.dismiss();
        }
        // Denying a camera permission only closes the dialog; denying any other permission closes
        // the whole picker.
        if (!isCamera) {
            finishSelector();
        }
    }

    public final void onPermissionDialogSettings(PictureCustomDialog dialog, View v) {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            dialog.dismiss();
        }
        // Jump to application details interface
        PermissionChecker.launchAppDetailsSettings(getContext());
        // onResume reads this flag to ask for the media permissions again after the user returns
        // from settings.
        needRecheckPermission = true;
    }

    @Override
    public void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data) {
        // folderChanged is true only when a different folder is picked. For example, previewing
        // index 0 in folder 0 and then picking folder 2 still previews index 0, because the flag
        // skips the same-position check.
        previousFolderIndex = folderIndex;
        folderIndex = position;
        folderChanged = previousFolderIndex != position;
        boolean showCamera = config.isCamera && isCameraFolder;
        // A camera cell is only shown when config allows it and the picked folder is the camera
        // folder.
        mediaAdapter.setShowCamera(showCamera);
        albumTitle = folderName;
        titleText.setText(folderName);
        previewContainer.getAlbumTitleView().setText(folderName);
        folderPopWindow.dismiss();
        // The grid shows the picked folder's data, which previewMedia then indexes directly.
        mediaAdapter.bindImagesData(data);

        recyclerView.smoothScrollToPosition(0);
        // The first item of a non-empty folder is previewed; an empty folder leaves the preview as
        // it was.
        if (!data.isEmpty()) {
            previewMedia(data, 0);
        }
    }

    /**
     * Adds the item under preview to the selection when multi mode turns on. Duplicates, items of
     * another MIME family and selections already at their limit are refused, the last two with a
     * toast.
     */
    public final void addToSelection() {
        if (mediaAdapter == null) {
            return;
        }

        List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
        int selectCount = selectedImages.size();
        String mimeType = selectedImages.size() > 0 ? selectedImages.get(0).getMimeType() : "";
        LocalMedia media = (LocalMedia) mediaAdapter.getImages().get(currentPosition);

        // An item counts as already selected when it is equal to a selected item or shares its
        // path or id.
        if (selectedImages.contains(media) || containsMedia(selectedImages, media)) {
            return;
        }

        if (!TextUtils.isEmpty(mimeType) && !PictureMimeType.isMimeTypeSame(mimeType, media.getMimeType())) {
            WKToast.show(getContext(), getString(R.string.picture_rule));
            return;
        }

        // The general limit applies unless the current selection is video and a video limit is
        // set. For example, with maxSelectNum 9 and nine images selected, the count check shows
        // the limit toast.
        if (!PictureMimeType.isHasVideo(mimeType) || config.maxVideoSelectNum <= 0) {
            if (selectCount >= config.maxSelectNum) {
                WKToast.show(getContext(), StringUtils.getMsg(getContext(), mimeType, config.maxSelectNum));
                return;
            }

            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                // Durations are in ms and shown in seconds, so videoMinSecond 3000 shows 3 in the
                // message.
                if (config.videoMinSecond > 0 && media.getDuration() < config.videoMinSecond) {
                    WKToast.show(getContext(), getContext().getString(R.string.picture_choose_min_seconds,
                            config.videoMinSecond / 1000));
                    return;
                }

                if (config.videoMaxSecond > 0 && media.getDuration() > config.videoMaxSecond) {
                    WKToast.show(getContext(), getContext().getString(R.string.picture_choose_max_seconds,
                            config.videoMaxSecond / 1000));
                    return;
                }
            }
        } else {
            if (selectCount >= config.maxVideoSelectNum) {
                WKToast.show(getContext(), StringUtils.getMsg(getContext(), mimeType, config.maxVideoSelectNum));
                return;
            }

            if (config.videoMinSecond > 0 && media.getDuration() < config.videoMinSecond) {
                WKToast.show(getContext(), getContext().getString(R.string.picture_choose_min_seconds,
                        config.videoMinSecond / 1000));
                return;
            }

            if (config.videoMaxSecond > 0 && media.getDuration() > config.videoMaxSecond) {
                WKToast.show(getContext(), getContext().getString(R.string.picture_choose_max_seconds,
                        config.videoMaxSecond / 1000));
                return;
            }
        }

        // The same selected list is bound back so the adapter shows the new check.
        selectedImages.add(media);
        mediaAdapter.bindSelectImages(selectedImages);
    }

    /** Dispatch result for single selection */
    public final void dispatchSingleResult(String pictureType) {
        // A captured image is cropped from config.cameraPath when crop is on; otherwise it is
        // compressed, or else sent as it is.
        if (config.enableCrop && PictureMimeType.isHasImage(pictureType)) {
            config.originalPath = config.cameraPath;
            startCropImage(config.originalPath, pictureType);
        } else if (config.isCompress && PictureMimeType.isHasImage(pictureType)) {
            compressResult(mediaAdapter.getSelectedImages());
        } else {
            sendResult(mediaAdapter.getSelectedImages());
        }
    }

    /** Handle camera result */
    public final void handleCameraResult(Intent intent) {
        // Builds a LocalMedia from the last capture at config.cameraPath, adds it to the grid, the
        // selection and the folders, and may send it right away in single direct return mode.
        long duration;
        String fileMimeType;
        boolean isAndroidQCamera = SdkVersionUtils.checkedAndroid_Q();
        int[] newSize = new int[2];
        duration = 0;

        // In audio mode the path comes from the returned intent, and with no path there is nothing
        // to add.
        if (config.chooseMode == PictureMimeType.ofAudio()) {
            config.cameraPath = getPathFromIntent(intent);
            if (TextUtils.isEmpty(config.cameraPath)) {
                return;
            }
            fileMimeType = "audio/mpeg";
            duration = MediaUtils.extractDuration(getContext(), isAndroidQCamera, config.cameraPath);
        } else {
            fileMimeType = null;
        }

        if (!TextUtils.isEmpty(config.cameraPath)) {
            File cameraFile = new File(config.cameraPath);
            long size = 0;
            // Before Android Q the new file is reported to the media scanner, either through a
            // scanner connection or a scan broadcast, depending on config.
            if (!isAndroidQCamera) {
                if (config.isFallbackVersion3) {
                    new PictureMediaScannerConnection(getContext(), config.cameraPath);
                } else {
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile))
                    );
                }
            }
            LocalMedia media = new LocalMedia();
            if (config.chooseMode != PictureMimeType.ofAudio()) {
                // For a content URI the id is the last path segment. For example, a path ending in
                // /media/42 gives id 42; a segment that is not a number goes through
                // ValueOf.toLong.
                if (PictureMimeType.isContent(config.cameraPath)) {
                    String path = PictureFileUtils.getPath(mContext.getApplicationContext(), Uri.parse(config.cameraPath));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        size = file.length();
                        fileMimeType = PictureMimeType.getMimeType(file);
                    }

                    if (PictureMimeType.isHasImage(fileMimeType)) {
                        newSize = MediaUtils.getImageSizeForUrlToAndroidQ(mContext, config.cameraPath);
                    } else {
                        newSize = MediaUtils.getVideoSizeForUri(mContext, Uri.parse(config.cameraPath));
                        duration = MediaUtils.extractDuration(getContext(), true, config.cameraPath);
                    }
                    int lastIndexOf = config.cameraPath.lastIndexOf("/") + 1;
                    long id = lastIndexOf > 0 ? ValueOf.toLong(config.cameraPath.substring(lastIndexOf)) : -1;
                    media.setId(id);
                    media.setRealPath(path);
                    if (config.isUseCustomCamera && intent != null) {
                        media.setAndroidQToPath(intent.getStringExtra("mediaPath"));
                    }
                } else {
                    // For a file path, the EXIF rotation is applied to the file before it is
                    // measured, so the stored width and height match the image as shown, and the
                    // id is the current time.
                    File outputFile = new File(config.cameraPath);
                    fileMimeType = PictureMimeType.getMimeType(outputFile);
                    size = outputFile.length();
                    if (PictureMimeType.isHasImage(fileMimeType)) {
                        int degree = PictureFileUtils.readPictureDegree(mContext, config.cameraPath);
                        BitmapUtils.rotateImage(degree, config.cameraPath);
                        newSize = MediaUtils.getImageSizeForUrl(config.cameraPath);
                    } else {
                        newSize = MediaUtils.getVideoSizeForUrl(config.cameraPath);
                        duration = MediaUtils.extractDuration(getContext(), false, config.cameraPath);
                    }
                    media.setId(System.currentTimeMillis());
                }
            }
            media.setDuration(duration);
            media.setWidth(newSize[0]);
            media.setHeight(newSize[1]);
            media.setPath(config.cameraPath);
            media.setMimeType(fileMimeType);
            media.setSize(size);
            media.setChooseModel(config.chooseMode);

            // Without an adapter the capture is ignored.
            if (mediaAdapter != null) {
                // The capture goes to the head of allMedia even if the duration check below fails,
                // so it still shows in the grid.
                allMedia.add(0, media);
                boolean hasAdded = true;
                if (checkDurationLimit(media)) {
                    // In single direct return mode the capture replaces the selection and is
                    // dispatched at once. Without direct return it replaces the selection only
                    // when the old selection is empty or of the same family.
                    if (config.selectionMode == 1) {
                        if (config.isSingleDirectReturn) {
                            List<LocalMedia> result = mediaAdapter.getSelectedImages();
                            if (result.size() > 0) {
                                result.clear();
                            }
                            result.add(media);
                            mediaAdapter.bindSelectImages(result);
                            dispatchSingleResult(fileMimeType);
                        } else {
                            List<LocalMedia> result = mediaAdapter.getSelectedImages();
                            String pictureType = result.size() > 0 ? result.get(0).getMimeType() : "";
                            boolean eqTypes = PictureMimeType.isMimeTypeSame(pictureType, media.getMimeType());
                            if (eqTypes || result.size() == 0) {
                                clearSelectedMedia();
                                result.add(media);
                                mediaAdapter.bindSelectImages(result);
                            }
                        }
                        hasAdded = true;
                    } else {
                        List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
                        int selectSize = selectedImages.size();
                        String pictureType = selectSize > 0 ? selectedImages.get(0).getMimeType() : "";
                        boolean isEqualTypes = PictureMimeType.isMimeTypeSame(pictureType, media.getMimeType());
                        // With mixed media, images and videos have separate limits. A capture that
                        // fits goes to index 0 of the selection; otherwise a toast is shown and
                        // hasAdded becomes false.
                        if (config.isWithVideoImage) {
                            int imageSize = 0;
                            int videoSize = 0;
                            for (int i = 0; i < selectSize; i++) {
                                if (PictureMimeType.isHasVideo(selectedImages.get(i).getMimeType())) {
                                    videoSize++;
                                } else {
                                    imageSize++;
                                }
                            }
                            if (PictureMimeType.isHasVideo(media.getMimeType()) && config.maxVideoSelectNum > 0) {
                                if (videoSize < config.maxVideoSelectNum) {
                                    hasAdded = true;
                                    selectedImages.add(0, media);
                                    mediaAdapter.bindSelectImages(selectedImages);
                                } else {
                                    WKToast.show(getContext(), StringUtils.getMsg(getContext(), media.getMimeType(), config.maxVideoSelectNum));
                                    hasAdded = false;
                                }
                            } else {
                                if (imageSize < config.maxSelectNum) {
                                    hasAdded = true;
                                    selectedImages.add(0, media);
                                    mediaAdapter.bindSelectImages(selectedImages);
                                } else {
                                    WKToast.show(getContext(), StringUtils.getMsg(getContext(), media.getMimeType(), config.maxSelectNum));
                                    hasAdded = false;
                                }
                            }
                        } else {
                            // Without mixing, the limit follows the first selected item's family.
                            // A capture of another family is counted as added but is not placed in
                            // the selection.
                            if (PictureMimeType.isHasVideo(pictureType) && config.maxVideoSelectNum > 0) {
                                if (selectSize < config.maxVideoSelectNum) {
                                    hasAdded = true;
                                    if (isEqualTypes || selectSize == 0) {
                                        if (selectedImages.size() < config.maxVideoSelectNum) {
                                            selectedImages.add(0, media);
                                            mediaAdapter.bindSelectImages(selectedImages);
                                        }
                                    }
                                } else {
                                    WKToast.show(getContext(), StringUtils.getMsg(getContext(), pictureType, config.maxVideoSelectNum));
                                    hasAdded = false;
                                }
                            } else {
                                if (selectSize < config.maxSelectNum) {
                                    hasAdded = true;
                                    if (isEqualTypes || selectSize == 0) {
                                        selectedImages.add(0, media);
                                        mediaAdapter.bindSelectImages(selectedImages);
                                    }
                                } else {
                                    WKToast.show(getContext(), StringUtils.getMsg(getContext(), pictureType, config.maxSelectNum));
                                    hasAdded = false;
                                }
                            }
                        }
                    }
                }
                // folderList must already hold folderIndex. The grid is only animated when the
                // shown folder is the camera folder or is named Camera.
                LocalMediaFolder currentFolder = folderList.get(folderIndex);
                if (currentFolder.isCameraFolder() || "Camera".equals(currentFolder.getName())) {
                    try {
                        mediaAdapter.notifyItemInserted(config.isCamera ? 1 : 0);
                        mediaAdapter.notifyItemRangeChanged(
                                config.isCamera ? 1 : 0, allMedia.size()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaAdapter.notifyDataSetChanged();
                    }
                    // The insert at index 0 moves the previewed item down one place, so
                    // currentPosition + 1 keeps it highlighted. The capture itself is previewed
                    // when it is the only item, or when multi mode added it.
                    if (allMedia.size() != 1 && (config.selectionMode == 1 || !hasAdded)) {
                        changePreviewPosition(currentPosition + 1);
                    } else {
                        previewMedia(allMedia, 0);
                    }
                }

                addCapturedToFolder(media);

                // Before Android Q the grid scrolls to the first item of the captured image's
                // family.
                if (!isAndroidQCamera) {
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        int position = findPositionOf(media.getMimeType());
                        if (position != -1) {
                            scrollToPosition(position);
                        }
                    }
                }
                // The empty text and gallery visibility are set again, and the confirm text is
                // enabled when there is media or empty returns are allowed.
                emptyText.setVisibility(allMedia.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                gallery.setViewVisibility(allMedia.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                boolean canReturnEmpty = allMedia.size() > 0 || config.returnEmpty;
                rightText.setEnabled(canReturnEmpty);
                rightText.setTextColor(canReturnEmpty ? config.style.pictureRightDefaultTextColor
                        : ContextCompat.getColor(getContext(), R.color.picture_color_9B9B9D));
            }
        }
    }

    /**
     * Videos outside the configured duration range are refused with a toast; non-video items
     * always pass. Example: min 3000 and max 60000 with a 2000 ms clip shows the 3 to 60 second
     * message and returns false.
     */
    public final boolean checkDurationLimit(LocalMedia media) {
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            if (config.videoMinSecond > 0 && config.videoMaxSecond > 0) {
                if (media.getDuration() < config.videoMinSecond || media.getDuration() > config.videoMaxSecond) {
                    WKToast.show(getContext(), getString(R.string.picture_choose_limit_seconds, config.videoMinSecond / 1000, config.videoMaxSecond / 1000));
                    return false;
                }
            } else if (config.videoMinSecond > 0 && config.videoMaxSecond <= 0) {
                if (media.getDuration() < config.videoMinSecond) {
                    WKToast.show(getContext(), getString(R.string.picture_choose_min_seconds, config.videoMinSecond / 1000));
                    return false;
                }
            } else if (config.videoMinSecond <= 0 && config.videoMaxSecond > 0) {
                if (media.getDuration() > config.videoMaxSecond) {
                    WKToast.show(getContext(), getString(R.string.picture_choose_max_seconds, config.videoMaxSecond / 1000));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Two items match when their paths are equal or their ids are equal; a null list or a null
     * item never matches.
     */
    public boolean containsMedia(List<LocalMedia> mediaList, LocalMedia media) {
        if (mediaList == null || media == null) {
            return false;
        }

        for (LocalMedia item : mediaList) {
            if (item.getPath().equals(media.getPath()) || item.getId() == media.getId()) {
                return true;
            }
        }

        return false;
    }

    /** Clear previously selected media in single mode */
    public final void clearSelectedMedia() {
        // Only the first item's cell is redrawn, which is enough in single mode where at most one
        // item is selected.
        List<LocalMedia> result = mediaAdapter.getSelectedImages();
        if (result != null && result.size() > 0) {
            int position = result.get(0).getPosition();
            result.clear();
            mediaAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Puts a fresh capture into the folder list: the folder it belongs to gets it at index 0 with
     * a count one higher. Folder 0 takes all of allMedia with its count raised, and the popup is
     * rebound. Any exception is only logged.
     */
    public final void addCapturedToFolder(LocalMedia media) {
        try {
            preprocessFolders(folderList);
            LocalMediaFolder activeFolder = getOrCreateFolder(media.getPath(), media.getRealPath(), folderList);
            LocalMediaFolder allFolder = folderList.size() > 0 ? folderList.get(0) : null;
            if (allFolder != null && activeFolder != null) {
                media.setParentFolderName(activeFolder.getName());
                allFolder.setFirstImagePath(media.getPath());
                allFolder.setData(allMedia);
                allFolder.setImageNum(allFolder.getImageNum() + 1);
                activeFolder.setImageNum(activeFolder.getImageNum() + 1);
                activeFolder.getData().add(0, media);
                activeFolder.setFirstImagePath(config.cameraPath);
                folderPopWindow.bindFolder(folderList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the folder whose name equals the capture's parent directory name and puts the capture
     * at its head; only the first matching folder is changed and nameless folders are skipped.
     */
    public final void addMediaToFolder(List<LocalMediaFolder> folders, LocalMedia media) {
        String parentPath;
        if (PictureMimeType.isContent(media.getPath())) {
            parentPath = PictureFileUtils.getPath(
                    getContext(),
                    Uri.parse(media.getPath())
            );
            // A content URI that cannot be turned into a path throws here instead of building a
            // File from null.
            Objects.requireNonNull(parentPath);
        } else {
            parentPath = media.getPath();
        }

        File imageFile = new File(parentPath);
        File folderFile = imageFile.getParentFile();

        int folderCount = folders.size();
        for (int i = 0; i < folderCount; i++) {
            LocalMediaFolder folder = folders.get(i);
            String name = folder.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            if (name.equals(folderFile.getName())) {
                folder.setFirstImagePath(config.cameraPath);
                folder.setImageNum(folder.getImageNum() + 1);
                folder.setCheckedNum(1);
                folder.getData().add(0, media);
                break;
            }
        }
    }

    /** Process selection when images and videos are not mixed */
    public final void handleSingleSelection(boolean isHasImage, List<LocalMedia> selectImages) {
        // Handles a selection of one media family. A crop in single mode crops the preview as it
        // stands; a crop in multi mode queues the item under preview and then runs every queued
        // crop.
        LocalMedia media = selectImages.size() > 0 ? selectImages.get(0) : null;
        String pictureType = media != null ? media.getMimeType() : "";
        if (config.enableCrop && isHasImage) {
            if (config.selectionMode == 1) {
                if (previewContainer != null) {
                    previewContainer.cropAndSaveImage(new OnIntentListener() {
                        @Override
                        public void onResult(Intent result) {
                            returnCroppedImage(result);
                        }
                    });
                }
            } else {
                media = (LocalMedia) mediaAdapter.getImages().get(currentPosition);
                cropSelectedMedia(media);
                cropAllAndSubmit();
            }
        } else if (config.isCompress && isHasImage) {
            compressResult(selectImages);
        } else if (PictureMimeType.isHasVideo(pictureType)) {
            String path = (media == null || TextUtils.isEmpty(media.getRealPath())) ? "" : media.getRealPath();
            if (sourceType == 1) {
                ReleaseDobaBackGardenActivity.launchForVideo((Activity) mContext, path, 441);
            } else {
                ReleaseDynamicActivity.startWithVideo((Activity) mContext, path, 441);
            }
        } else {
            sendResult(selectImages);
        }
    }

    /** Process mixed image and video selection, including crop and compress */
    public final void handleMultiSelection(boolean isHasImage, List<LocalMedia> selectImages) {
        // Handles a mixed selection. A single image is cropped directly. Otherwise every item with
        // a path becomes a CutInfo, and multi crop starts only if at least one of them is an
        // image.
        LocalMedia media = selectImages.size() > 0 ? selectImages.get(0) : null;
        if (config.enableCrop) {
            if (config.selectionMode == 1 && isHasImage) {
                config.originalPath = media.getPath();
                startCrop(config.originalPath, media.getMimeType());
            } else {
                ArrayList<CutInfo> imageList = new ArrayList<>();
                boolean isHasImage2 = false;
                for (int i = 0, size = selectImages.size(); i < size; i++) {
                    LocalMedia img = selectImages.get(i);
                    if (img == null || TextUtils.isEmpty(img.getPath())) {
                        continue;
                    }

                    String pictureType = img.getMimeType();
                    if (PictureMimeType.isHasImage(pictureType)) {
                        isHasImage2 = true;
                    }
                    CutInfo cutInfo = new CutInfo();
                    cutInfo.setId(img.getId());
                    cutInfo.setPath(img.getPath());
                    cutInfo.setImageWidth(img.getWidth());
                    cutInfo.setImageHeight(img.getHeight());
                    cutInfo.setMimeType(img.getMimeType());
                    cutInfo.setDuration(img.getDuration());
                    cutInfo.setRealPath(img.getRealPath());
                    imageList.add(cutInfo);
                }
                if (isHasImage2) {
                    startMultiCrop(imageList);
                } else {
                    sendResult(selectImages);
                }
            }
        } else if (config.isCompress) {
            // One image in the list is enough to compress the whole list; a list of only videos is
            // sent unchanged.
            int size = selectImages.size();
            for (int i = 0; i < size; i++) {
                LocalMedia img = selectImages.get(i);
                String pictureType = img.getMimeType();
                if (PictureMimeType.isHasImage(pictureType)) {
                    compressResult(selectImages);
                    return;
                }
            }
            sendResult(selectImages);
        } else {
            sendResult(selectImages);
        }
    }

    /** Process crop result for single selection scenario */
    private void handleCropResult(Intent data) {
        // Reads a single crop result into a one-item list and hands it to onResult. A list in the
        // intent replaces the selection first.
        if (data == null) {
            return;
        }
        List<LocalMedia> result = new ArrayList<>();
        Uri resultUri = UCrop.getOutput(data);
        String outputPath = resultUri.getPath();
        if (mediaAdapter != null) {
            List<LocalMedia> extraResult = data.getParcelableArrayListExtra("selectList");
            if (extraResult != null) {
                mediaAdapter.bindSelectImages(extraResult);
                mediaAdapter.notifyDataSetChanged();
            }
            // The cut path goes to the first selected item. An empty output path means nothing was
            // cut, so the size is read from the original file, resolving a content URI on Android
            // Q and later.
            List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
            LocalMedia media = (selectedImages != null && selectedImages.size() > 0) ? selectedImages.get(0) : null;
            if (media != null) {
                config.originalPath = media.getPath();
                media.setCutPath(outputPath);
                media.setChooseModel(config.chooseMode);
                if (TextUtils.isEmpty(outputPath)) {
                    if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(media.getPath())) {
                        String newPath = PictureFileUtils.getPath(mContext, Uri.parse(media.getPath()));
                        media.setSize(new File(newPath).length());
                    } else {
                        media.setSize(new File(media.getPath()).length());
                    }
                    media.setCut(false);
                } else {
                    media.setSize(new File(outputPath).length());
                    media.setAndroidQToPath(outputPath);
                    media.setCut(true);
                }
                result.add(media);
                onResult(result);
            } else {
                LocalMedia firstMedia = null;
                if (extraResult != null && extraResult.size() > 0) {
                    firstMedia = extraResult.get(0);
                }
                if (firstMedia == null) {
                    return;
                }
                config.originalPath = firstMedia.getPath();
                firstMedia.setCutPath(outputPath);
                firstMedia.setChooseModel(config.chooseMode);
                firstMedia.setSize(new File(TextUtils.isEmpty(outputPath)
                        ? firstMedia.getPath()
                        : outputPath).length()
                );
                if (TextUtils.isEmpty(outputPath)) {
                    if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(firstMedia.getPath())) {
                        String newPath = PictureFileUtils.getPath(mContext, Uri.parse(firstMedia.getPath()));
                        firstMedia.setSize(new File(newPath).length());
                    } else {
                        firstMedia.setSize(new File(firstMedia.getPath()).length());
                    }
                    firstMedia.setCut(false);
                } else {
                    firstMedia.setSize(new File(outputPath).length());
                    firstMedia.setAndroidQToPath(outputPath);
                    firstMedia.setCut(true);
                }
                result.add(firstMedia);
                onResult(result);
            }
        }
    }

    /**
     * Return cropped image result to the user
     *
     * @param data Intent data containing crop result
     */
    public final void returnCroppedImage(Intent data) {
        // Opens the release screen with the crop output path. When the intent, the adapter or the
        // selection is missing, the list stays empty and the screen still opens.
        ArrayList<String> listStr = new ArrayList<>();
        if (data != null && mediaAdapter != null && mediaAdapter.getSelectedImages() != null) {
            if (mediaAdapter.getSelectedImages().size() > 0) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
                    listStr.add(resultUri.getPath());
                }
            }
        }

        if (sourceType == 1) {
            ReleaseDobaBackGardenActivity.launchForPictures((Activity) mContext, listStr, 339);

        } else {
            ReleaseDynamicActivity.startWithImages((Activity) mContext, listStr, 339);
        }
    }

    /**
     * Handle result of multiple crops and convert back to LocalMedia representation
     *
     * @param data Intent returned from crop activity
     */
    public void handleMultiCropResult(Intent data) {
        // Puts multi crop outputs back into LocalMedia form and hands them to onResult. The
        // intent's list, if present, replaces the selection first.
        if (data == null) {
            return;
        }
        List<CutInfo> medias = UCrop.getMultipleOutput(data);
        if (medias == null || medias.size() == 0) {
            return;
        }
        int mediaNum = medias.size();
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        List<LocalMedia> extraResult = data.getParcelableArrayListExtra("selectList");
        if (extraResult != null) {
            mediaAdapter.bindSelectImages(extraResult);
            mediaAdapter.notifyDataSetChanged();
        }
        int selectMediaSize = mediaAdapter != null ? mediaAdapter.getSelectedImages().size() : 0;
        // When the counts match, selected items are updated in place by index, so the crop outputs
        // must be in the same order as the selection.
        if (selectMediaSize == mediaNum) {
            List<LocalMedia> selectedImages = mediaAdapter.getSelectedImages();
            for (int i = 0; i < mediaNum; i++) {
                CutInfo media = medias.get(i);
                LocalMedia image = selectedImages.get(i);
                image.setCut(!TextUtils.isEmpty(media.getCutPath()));
                image.setPath(media.getPath());
                image.setMimeType(media.getMimeType());
                image.setCutPath(media.getCutPath());
                image.setWidth(media.getImageWidth());
                image.setHeight(media.getImageHeight());
                image.setAndroidQToPath(isAndroidQ ? media.getCutPath() : image.getAndroidQToPath());
                image.setSize(!TextUtils.isEmpty(media.getCutPath())
                        ? new File(media.getCutPath()).length() : image.getSize()
                );
            }
            onResult(selectedImages);
        } else {
            // When the counts differ, new LocalMedia objects are built from the crop info alone,
            // with the size taken from the cut file, the resolved content path or the original
            // path.
            List<LocalMedia> result = new ArrayList<>();
            for (int i = 0; i < mediaNum; i++) {
                CutInfo media = medias.get(i);
                LocalMedia image = new LocalMedia();
                image.setId(media.getId());
                image.setCut(!TextUtils.isEmpty(media.getCutPath()));
                image.setPath(media.getPath());
                image.setCutPath(media.getCutPath());
                image.setMimeType(media.getMimeType());
                image.setWidth(media.getImageWidth());
                image.setHeight(media.getImageHeight());
                image.setDuration(media.getDuration());
                image.setChooseModel(config.chooseMode);
                image.setAndroidQToPath(isAndroidQ ? media.getCutPath() : null);
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    image.setSize(new File(media.getCutPath()).length());
                } else if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(media.getPath())) {
                    String realPath = PictureFileUtils.getPath(mContext, Uri.parse(media.getPath()));
                    image.setSize(new File(realPath).length());
                } else {
                    image.setSize(new File(media.getPath()).length());
                }
                result.add(image);
            }
            onResult(result);
        }
    }

    /** Stop playback and reload the audio from the start */
    public void restartAudio(String audioPath) {
        // Leaves the player prepared at position 0 but not playing; errors are only logged.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Show dialog for audio playback */
    public final void showAudioDialog(String audioPath) {
        // The dialog is only built while the host activity is not finishing. Playback starts 30 ms
        // after the dialog is set up, and progressRunnable begins updating the time and seek bar.
        if (this.mContext != null && !((Activity) this.mContext).isFinishing()) {
            audioDialog = new PictureCustomDialog(this.getContext(), R.layout.picture_audio_dialog);
            audioDialog.getWindow().setWindowAnimations(R.style.Picture_Theme_Dialog_AudioStyle);
            statusText = audioDialog.findViewById(R.id.tv_musicStatus);
            currentTimeText = audioDialog.findViewById(R.id.tv_musicTime);
            audioSeekBar = audioDialog.findViewById(R.id.musicSeekBar);
            totalTimeText = audioDialog.findViewById(R.id.tv_musicTotal);
            playPauseText = audioDialog.findViewById(R.id.tv_PlayPause);
            stopText = audioDialog.findViewById(R.id.tv_Stop);
            quitText = audioDialog.findViewById(R.id.tv_Quit);
            if (handler != null) {
                handler.postDelayed(() -> startAudioDelayed(audioPath), 30L);
            }
            playPauseText.setOnClickListener(new ReleaseDynamicPhotoFragment.AudioClickListener(audioPath));
            stopText.setOnClickListener(new ReleaseDynamicPhotoFragment.AudioClickListener(audioPath));
            quitText.setOnClickListener(new AudioClickListener(audioPath));
            // Only user drags seek the player; progress set by progressRunnable is ignored.
            audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // when audio dialog was be dismissed
            audioDialog.setOnDismissListener(dialog -> onAudioDialogDismissed(audioPath, dialog));
            if (handler != null) {
                handler.post(progressRunnable);
            }
            audioDialog.show();
        }

    }

    /** Called when audio dialog is dismissed to stop progress callbacks */
    public final void onAudioDialogDismissed(String audioPath, DialogInterface dialog) {
        // Stops progress updates and, 30 ms later, rewinds the audio so the next open starts from
        // the beginning.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        new Handler().postDelayed(() -> restartAudioDelayed(audioPath), 30L);

        try {
            if (audioDialog != null && audioDialog.isShowing()) {
                audioDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restartAudioDelayed(String audioPath) {
        restartAudio(audioPath);
    }

    public final void startAudioDelayed(String audioPath) {
        startAudio(audioPath);
    }

    /** Start audio playback for preview */
    public final void startAudio(String audioPath) {
        // Each start builds a new looping player and releases the old one; togglePlayPause then
        // starts it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            togglePlayPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Toggle play/pause and update the audio dialog texts */
    public final void togglePlayPause() {
        // The seek bar range is reset to the player's duration first. The button label picks the
        // new texts: a label that reads play switches to pause.
        if (mediaPlayer != null) {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            audioSeekBar.setMax(mediaPlayer.getDuration());
        }
        if (playPauseText.getText().toString().equals(getString(R.string.picture_play_audio))) {
            playPauseText.setText(getString(R.string.picture_pause_audio));
            statusText.setText(getString(R.string.picture_play_audio));
            // Both branches call the same toggle, which checks isPlaying itself, so the player
            // state never depends on the label.
            playOrPauseAudio();
        } else {
            playPauseText.setText(getString(R.string.picture_play_audio));
            statusText.setText(getString(R.string.picture_pause_audio));
            playOrPauseAudio();
        }
        if (!isAudioProgressPosted) {
            if (handler != null) {
                handler.post(progressRunnable);
            }
            isAudioProgressPosted = true;
        }
    }

    /** Pause the player if it is playing, otherwise start it */
    public void playOrPauseAudio() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Trigger media loading via background threads */
    public void loadMedia() {
        // Reads all local media folders on a cached background thread; onSuccess runs afterwards
        // with the result.
        showLoading();
        PictureThreadUtils.executeByCached(new PictureThreadUtils.SimpleTask<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> doInBackground() {
                LocalMediaLoader mediaLoader = new LocalMediaLoader(getContext(), config);
                return mediaLoader.loadAllMedia();
            }

            @Override
            public void onSuccess(List<LocalMediaFolder> result) {
                dismissLoading();
                // The cached pool is cancelled after each load.
                PictureThreadUtils.cancel(PictureThreadUtils.getCachedPool());
                boolean canReturnEmpty = true;
                if (result != null) {
                    if (result.size() > 0) {
                        folderList = result;
                        LocalMediaFolder firstFolder = result.get(0);
                        // The first folder is marked as checked and its data becomes the grid
                        // content.
                        firstFolder.setChecked(true);
                        List<LocalMedia> localImg = firstFolder.getData();
                        if (allMedia == null) {
                            allMedia = new ArrayList<>();
                        }
                        int allMediaSize = allMedia.size();
                        int currentSize = localImg.size();
                        // Example of the merge below: allMedia holds 5 items and
                        // oldCurrentListSize was 0, so it becomes 5; if the folder holds 8, then 5
                        // > 0, 5 < 8 and 5 != 8. The folder list is added to allMedia, and
                        // allMedia's first item goes back to the head of the first folder with its
                        // count raised by one. On a first load allMedia is empty, so it simply
                        // becomes the folder's list.
                        oldCurrentListSize += allMediaSize;
                        if (currentSize >= allMediaSize) {
                            if (allMediaSize > 0 && allMediaSize < currentSize && oldCurrentListSize != currentSize) {
                                allMedia.addAll(localImg);
                                LocalMedia media = allMedia.get(0);
                                firstFolder.setFirstImagePath(media.getPath());
                                firstFolder.getData().add(0, media);
                                firstFolder.setCheckedNum(1);
                                firstFolder.setImageNum(firstFolder.getImageNum() + 1);
                                addMediaToFolder(folderList, media);
                            } else {
                                allMedia = localImg;
                            }
                            // The popup is only rebound when the folder has at least as many items
                            // as allMedia.
                            folderPopWindow.bindFolder(result);
                        }
                    }
                    // The host's next button is refreshed here and again after the grid is bound.
                    if (mContext != null && mContext instanceof ReleaseDynamicEarlierActivity) {
                        ((ReleaseDynamicEarlierActivity) mContext).updateNextButton();
                    }
                    if (mediaAdapter != null) {
                        mediaAdapter.bindImagesData(allMedia);
                        boolean hasData = allMedia.size() > 0;
                        if (!hasData) {
                            emptyText.setText(getString(R.string.picture_empty));
                            emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                    R.drawable.picture_icon_no_data, 0, 0);
                        } else {
                            // A non-empty load previews item 0 right away.
                            previewMedia(allMedia, 0);
                        }
                        emptyText.setVisibility(hasData ? View.INVISIBLE : View.VISIBLE);
                        gallery.setViewVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
                        // The confirm text is disabled only when there is no media and empty
                        // returns are not allowed.
                        if (!hasData && !config.returnEmpty) {
                            canReturnEmpty = false;
                        }
                        rightText.setEnabled(canReturnEmpty);
                        rightText.setTextColor(canReturnEmpty ? config.style.pictureRightDefaultTextColor
                                : ContextCompat.getColor(getContext(), R.color.picture_color_9B9B9D));
                        if (mContext != null && mContext instanceof ReleaseDynamicEarlierActivity) {
                            ((ReleaseDynamicEarlierActivity) mContext).updateNextButton();
                        }
                    }
                } else {
                    // A null result shows a data error state, but the grid stays visible if
                    // allMedia already has items.
                    emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.picture_icon_data_error, 0, 0);
                    emptyText.setText(getString(R.string.picture_data_exception));
                    emptyText.setVisibility(allMedia.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                    gallery.setViewVisibility(allMedia.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                    if (allMedia.size() <= 0 && !config.returnEmpty) {
                        canReturnEmpty = false;
                    }
                    rightText.setEnabled(canReturnEmpty);
                    rightText.setTextColor(canReturnEmpty
                            ? config.style.pictureRightDefaultTextColor
                            : ContextCompat.getColor(getContext(), R.color.picture_color_9B9B9D));
                }
            }
        });
    }

    /**
     * Runs every queued crop task and then queues the submit task, which opens the release screen.
     * It does nothing without crop tasks, adapter or preview container, or while a run is already
     * going on.
     */
    public final void cropAllAndSubmit() {
        if (cropTasks == null || mediaAdapter == null ||
                previewContainer == null || isCropping) {
            return;
        }

        isCropping = true;
        showLoading();
        for (Map.Entry<LocalMedia, AsyncTask> entry : cropTasks.entrySet()) {
            BitmapCropTask task = (BitmapCropTask) entry.getValue();
            Objects.requireNonNull(task).execute();
        }

        new SubmitResultTask(this, previewContainer, mediaAdapter.getSelectedImages(),
                config, sourceType).execute();
    }

    /** Preview selected media (image/video/audio) */
    public void previewMedia(List<LocalMedia> data, int position) {
        // Tapping the item already shown does nothing, unless a folder change set folderChanged.
        if (!folderChanged && currentPosition == position) {
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // If the gallery is not scrolled to the top, the tapped row is scrolled toward the top.
        // The same scroll is repeated when the preview finishes expanding.
        if (!gallery.isScrollTop()) {
            if (position == 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                if (holder != null && holder.itemView != null) {
                    recyclerView.smoothScrollBy(0, holder.itemView.getTop());
                }
            }
        }

        if (gallery != null) {
            gallery.expandPreview(new InstagramGallery.AnimationCallback() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (position == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        if (holder != null && holder.itemView != null) {
                            recyclerView.smoothScrollBy(0, holder.itemView.getTop());
                        }
                    }
                }
            });
        }

        // The item being left is queued for cropping before the preview switches to the new item,
        // since the crop task is made from the preview container's current state. After a folder
        // change, that item is looked up in the old folder's data.
        if (currentPosition >= 0) {
            LocalMedia prevMedia = folderChanged
                    ? folderList.get(previousFolderIndex).getData().get(currentPosition)
                    : data.get(currentPosition);
            cropSelectedMedia(prevMedia);
        }
        if (folderChanged) {
            folderChanged = false;
        }
        changePreviewPosition(position);

        LocalMedia media = data.get(position);
        String pictureType = media.getMimeType();
        // Videos play inside the preview container in mode 1; audio opens the playback dialog;
        // anything else is shown as an image in mode 0.
        if (PictureMimeType.isHasVideo(pictureType)) {
            // Video preview
            if (previewContainer != null) {
                previewContainer.checkModel(1);
                previewContainer.playVideo(media, holder);
            }
        } else if (PictureMimeType.isHasAudio(pictureType)) {
            showAudioDialog(media.getPath());
        } else { // show image
            if (previewContainer != null) {
                previewContainer.checkModel(0);

                String path = media.getPath();
                boolean isHttp = PictureMimeType.isHasHttp(path);
                boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
                // Web paths and Android Q and later use the path as a URI string; older versions
                // turn it into a file URI.
                Uri uri = isHttp || isAndroidQ ? Uri.parse(path) : Uri.fromFile(new File(path));
                // Crop file suffix derived from the image MIME type
                String imageSuffix = pictureType.replace("image/", ".");
                // The crop target goes in the disk cache directory, named IMG_ plus a generated
                // name and a suffix from the MIME type (image/png gives .png), unless config sets
                // a fixed crop file name.
                File imageCropFile = new File(PictureFileUtils
                        .getDiskCacheDir(mContext),
                        TextUtils.isEmpty(config.renameCropFileName)
                                ? DateUtils.getCreateFileName("IMG_") + imageSuffix : config.renameCropFileName
                );
                Uri destUri = Uri.fromFile(imageCropFile);
                previewContainer.setImageUri(uri, destUri);
            }
        }
    }

    /** Add crop task for the selected LocalMedia */
    public final void cropSelectedMedia(LocalMedia media) {
        // Only image items in multi mode get crop tasks. Nothing is queued before the cache
        // exists, that is before multi mode was first turned on.
        if (media == null || cropTasks == null || previewContainer == null) {
            return;
        }

        if (config.selectionMode == 1
                || !PictureMimeType.isHasImage(media.getMimeType())) {
            return;
        }

        // If this instance is not selected, a selected item with the same path or id is used as
        // the key, so the task follows the instance that is actually in the selection.
        if (!mediaAdapter.getSelectedImages().contains(media)) { // hasn't yet been selected
            List<LocalMedia> mediaList = mediaAdapter.getSelectedImages();
            for (LocalMedia cropMedia : mediaList) {
                if (cropMedia.getPath().equals(media.getPath())
                        || cropMedia.getId() == media.getId()) {
                    AsyncTask task = previewContainer.createCropAndSaveImageTask(new CropResultCallback(cropMedia));
                    if (task != null) {
                        cropTasks.put(cropMedia, task);
                        return;
                    }
                }
            }
        } else {
            AsyncTask task = previewContainer.createCropAndSaveImageTask(new CropResultCallback(media));
            if (task != null) {
                cropTasks.put(media, task);
            }
        }
    }

    /** Change selected preview image for adapter */
    public final void changePreviewPosition(int position) {
        // Positions past the end of the adapter are ignored. Otherwise the old cell and the new
        // cell are both redrawn to move the highlight.
        if (currentPosition == position) {
            return;
        }
        if (mediaAdapter != null && position < mediaAdapter.getItemCount()) {
            int prev = currentPosition;
            currentPosition = position;
            mediaAdapter.setPreviewPosition(position);
            mediaAdapter.notifyItemChanged(prev); // change selected view to unselected
            mediaAdapter.notifyItemChanged(currentPosition); // change unseleted view to selected
        }
    }

    /** Apply custom style configuration for the fragment */
    @Override
    public void applyStyle() {
        // Each style value is applied only when it is non-zero or non-empty. The right text color
        // falls back to the cancel color; without a style, only the arrow icon can change.
        if (config.style != null) {
            if (config.style.pictureTitleDownResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(mContext, config.style.pictureTitleDownResId);
                arrowIcon.setImageDrawable(drawable);
            }
            if (config.style.pictureTitleTextColor != 0) {
                titleText.setTextColor(config.style.pictureTitleTextColor);
            }
            if (config.style.pictureTitleTextSize != 0) {
                titleText.setTextSize(config.style.pictureTitleTextSize);
            }
            if (config.style.pictureRightDefaultTextColor != 0) {
                rightText.setTextColor(config.style.pictureRightDefaultTextColor);
            } else if (config.style.pictureCancelTextColor != 0) {
                rightText.setTextColor(config.style.pictureCancelTextColor);
            }
            if (config.style.pictureRightTextSize != 0) {
                rightText.setTextSize(config.style.pictureRightTextSize);
            }

            if (config.style.pictureLeftBackIcon != 0) {
                leftBackIcon.setImageResource(config.style.pictureLeftBackIcon);
            }

            if (config.style.pictureContainerBackgroundColor != 0) {
                rootContainer.setBackgroundColor(config.style.pictureContainerBackgroundColor);
            }

            if (!TextUtils.isEmpty(config.style.pictureRightDefaultText)) {
                rightText.setText(config.style.pictureRightDefaultText);
            }
        } else {
            if (config.downResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(mContext, config.downResId);
                arrowIcon.setImageDrawable(drawable);
            }
        }

        titleBarBg.setBackgroundColor(titleBarColor);
        // Binds the selection that onCreate restored before the adapter existed.
        mediaAdapter.bindSelectImages(selectedList);
    }

    /**
     * Crop the image to a square in the background and return the result
     */
    public void startCropImage(String cutPath, String mimeType) {
        // Fast repeat taps are ignored and an empty path shows a toast instead of starting a crop.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(cutPath)) {
            WKToast.show(mContext, getString(R.string.picture_not_crop_data));
            return;
        }
        try {
            boolean isHttp = PictureMimeType.isHasHttp(cutPath);
            String extension = mimeType.replace("image/", ".");
            // The output file has the IMG_CROP_ prefix and a suffix from the MIME type, unless
            // config sets a fixed crop file name.
            File file = new File(PictureFileUtils
                    .getDiskCacheDir(getContext()),
                    TextUtils.isEmpty(config.renameCropFileName)
                            ? DateUtils.getCreateFileName("IMG_CROP_") + extension : config.renameCropFileName
            );

            Uri uri = (isHttp || SdkVersionUtils.checkedAndroid_Q())
                    ? Uri.parse(cutPath) : Uri.fromFile(new File(cutPath));
            Uri outputUri = Uri.fromFile(file);

            // Decoding is capped at the device's largest bitmap size in both width and height, so
            // very large photos are scaled down before the square crop.
            int maxSize = BitmapLoadUtils.calculateMaxBitmapSize(getContext());
            BitmapLoadUtils.decodeBitmapInBackground(
                    getContext(),
                    uri,
                    outputUri,
                    maxSize,
                    maxSize,
                    new BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo,
                                                   @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                            try {
                                // The square crop runs on the shared thread pool and hands its
                                // intent to returnCroppedImage; setup errors and load failures end
                                // with fixed toast messages.
                                new BitmapCropSquareTask(
                                        bitmap,
                                        imageOutputPath,
                                        (Activity) mContext,
                                        new OnIntentListener() {
                                            @Override
                                            public void onResult(Intent result) {
                                                returnCroppedImage(result);
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                WKToast.show(getContext(), "图片异常，无法裁剪");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            WKToast.show(getContext(),
                                    "图片加载失败，请选择其他图片");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(getContext(), "图片格式异常或已损坏，请重新选择");
        }
    }

    /**
     * Each of the three dialog buttons gets its own instance with the same path; the view id tells
     * which button was tapped.
     */
    public class AudioClickListener implements View.OnClickListener {
        public String path;

        public AudioClickListener(String path) {
            this.path = path;
        }

        public final void restart() {
            restartAudio(this.path);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_PlayPause) {
                togglePlayPause();
            }

            // Stop rewinds the audio and resets the labels, so the next play or pause tap starts
            // playback again.
            if (id == R.id.tv_Stop) {
                statusText.setText(getString(R.string.picture_stop_audio));
                playPauseText.setText(getString(R.string.picture_play_audio));
                restartAudio(path);
            }

            // Quit rewinds 30 ms later, closes the dialog and stops progress updates, but only
            // while a handler exists.
            if (id == R.id.tv_Quit) {
                if (handler != null) {
                    handler.postDelayed(() -> restart(), 30L);
                    try {
                        if (audioDialog != null && audioDialog.isShowing()) {
                            audioDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.removeCallbacks(progressRunnable);
                }
            }
        }
    }

    /** Runnable to track audio preview progress */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    currentTimeText.setText(DateUtils.formatDurationTime(mediaPlayer.getCurrentPosition()));
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    audioSeekBar.setMax(mediaPlayer.getDuration());
                    totalTimeText.setText(DateUtils.formatDurationTime(mediaPlayer.getDuration()));
                    if (handler != null) {
                        handler.postDelayed(progressRunnable, 200);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
