// Stand-in for InsGallery's InstagramPreviewContainer (renamed fork com.ssp.picture, not served
// here): the square preview above the grid. It shows the chosen image (or plays the chosen video),
// crops the image to the configured aspect ratio (1:1, or whole when the ratio is 0:0) into the
// destination uri, and holds the album title, ratio, multiple-selection and camera buttons.
package com.ssp.picture.lib.instagram;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.listener.OnIntentListener;
import com.ssp.ucrop.UCrop;
import com.ssp.ucrop.callback.BitmapCropCallback;
import com.ssp.ucrop.callback.BitmapLoadCallback;
import com.ssp.ucrop.model.ExifInfo;
import com.ssp.ucrop.task.BitmapCropTask;
import com.ssp.ucrop.util.BitmapLoadUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class InstagramPreviewContainer extends FrameLayout {
    private final PictureSelectionConfig config;
    private final ImageView imageView;
    private final VideoView videoView;
    private final TextView albumTitleView;
    private final TextView multiButton;
    private onSelectionModeChangedListener listener;
    private Bitmap currentBitmap;
    private Uri outputUri;
    private boolean isMulti;
    private boolean wholeImage;
    private int mode;
    private boolean videoPausedByUser;

    public InstagramPreviewContainer(Context context, PictureSelectionConfig config, int chooseMode) {
        super(context);
        this.config = config;
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setOnClickListener(v -> pauseVideo(videoView.isPlaying()));
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        albumTitleView = button(context, "");
        albumTitleView.setOnClickListener(v -> {
            if (listener != null) listener.onAlbum();
        });
        bar.addView(albumTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView ratioButton = button(context, "\u2922");
        ratioButton.setOnClickListener(v -> {
            wholeImage = !wholeImage;
            imageView.setScaleType(wholeImage ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            if (listener != null) listener.onRatioChange(wholeImage);
        });
        bar.addView(ratioButton);
        multiButton = button(context, "\u2750");
        multiButton.setOnClickListener(v -> {
            setMultiMode(!isMulti);
            if (listener != null) listener.onSelectionModeChange(isMulti);
        });
        bar.addView(multiButton);
        TextView cameraButton = button(context, "\u25C9");
        cameraButton.setOnClickListener(v -> {
            if (listener != null) listener.onCamera();
        });
        bar.addView(cameraButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setShadowLayer(4, 0, 0, Color.BLACK);
        return view;
    }

    public void setListener(onSelectionModeChangedListener listener) {
        this.listener = listener;
    }

    public TextView getAlbumTitleView() {
        return albumTitleView;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMultiMode(boolean multi) {
        isMulti = multi;
        multiButton.setTextColor(multi ? 0xff3897f0 : Color.WHITE);
    }

    /** 0 shows the image view, 1 the video view. */
    public void checkModel(int mode) {
        this.mode = mode;
        if (mode == 0) {
            videoView.stopPlayback();
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
        }
    }

    public void playVideo(LocalMedia media, RecyclerView.ViewHolder holder) {
        String path = media.getPath();
        Uri uri = path != null && (path.startsWith("content://") || path.startsWith("http")) ? Uri.parse(path) : Uri.fromFile(new File(path));
        videoPausedByUser = false;
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void pauseVideo(boolean pause) {
        if (mode != 1) {
            return;
        }
        videoPausedByUser = pause;
        if (pause) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    /** Shows the image at input; crops go to output. */
    public void setImageUri(Uri input, Uri output) {
        outputUri = output;
        currentBitmap = null;
        imageView.setImageDrawable(null);
        int max = BitmapLoadUtils.calculateMaxBitmapSize(getContext());
        BitmapLoadUtils.decodeBitmapInBackground(getContext(), input, output, max, max, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String imageInputPath, String imageOutputPath) {
                if (outputUri == output) {
                    currentBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(Exception e) {
                currentBitmap = null;
            }
        });
    }

    /**
     * This stub always takes the largest centred area of the configured ratio, because it has no
     * pan or zoom. The library crops whatever area the user has moved and scaled into its uCrop
     * view. For example, a 4000x3000 image at 1:1 gives a width of 3000 and the rect 500,0 to
     * 3500,3000.
     */
    private Rect cropRect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (config.aspect_ratio_x > 0 && config.aspect_ratio_y > 0) {
            float ratio = config.aspect_ratio_x / (float) config.aspect_ratio_y;
            if (width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** A task that crops the image shown now into its destination, or null while none is loaded. */
    public AsyncTask<Void, Void, Throwable> createCropAndSaveImageTask(BitmapCropCallback callback) {
        if (currentBitmap == null || outputUri == null) {
            return null;
        }
        return new BitmapCropTask(getContext(), currentBitmap, cropRect(currentBitmap), outputUri, callback);
    }

    /** Crops the image shown now and gives the result intent (UCrop.getOutput) to the listener. */
    public void cropAndSaveImage(final OnIntentListener listener) {
        AsyncTask<Void, Void, Throwable> task = createCropAndSaveImageTask(new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                listener.onResult(new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                        .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                        .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                        .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
            }

            @Override
            public void onCropFailure(Throwable t) {
                listener.onResult(null);
            }
        });
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            listener.onResult(null);
        }
    }

    public void onPause() {
        if (mode == 1 && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (mode == 1 && !videoPausedByUser) {
            videoView.start();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        currentBitmap = null;
    }

    public interface onSelectionModeChangedListener {
        void onSelectionModeChange(boolean isMulti);

        void onAlbum();

        void onCamera();

        void onRatioChange(boolean selectAll);
    }
}
