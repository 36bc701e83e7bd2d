// Stand-in for InsGallery's InstagramImageGridAdapter (renamed fork com.ssp.picture, not served
// here): the media grid. A tap previews a cell; in multiple selection a cell's badge selects or
// unselects it (numbered in selection order); the cell being previewed is dimmed; an optional
// first cell opens the camera.
package com.ssp.picture.lib.instagram;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class InstagramImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final PictureSelectionConfig config;
    private final List<LocalMedia> images = new ArrayList<>();
    private final List<LocalMedia> selectedImages = new ArrayList<>();
    private boolean showCamera;
    private int previewPosition = -1;
    private OnPhotoSelectChangedListener listener;

    public InstagramImageGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        this.showCamera = config.isCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setPreviewPosition(int previewPosition) {
        this.previewPosition = previewPosition;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void bindImagesData(List<LocalMedia> data) {
        List<LocalMedia> copy = data == null ? new ArrayList<LocalMedia>() : new ArrayList<>(data);
        images.clear();
        images.addAll(copy);
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> data) {
        List<LocalMedia> copy = data == null ? new ArrayList<LocalMedia>() : new ArrayList<>(data);
        selectedImages.clear();
        selectedImages.addAll(copy);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(selectedImages);
        }
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    /** The selection itself (changes to it are the adapter's). */
    public List<LocalMedia> getSelectedImages() {
        return selectedImages;
    }

    public boolean isDataEmpty() {
        return images.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, config.imageSpanCount) : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_CAMERA) {
            ImageView camera = new ImageView(context);
            camera.setImageResource(android.R.drawable.ic_menu_camera);
            camera.setScaleType(ImageView.ScaleType.CENTER);
            camera.setBackgroundColor(Color.LTGRAY);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new MediaHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTakePhoto();
                }
            });
            return;
        }
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);
        media.setPosition(position);
        MediaHolder h = (MediaHolder) holder;
        MediaImages.load(context, media.getPath(), h.image);
        h.mask.setVisibility(position == previewPosition ? View.VISIBLE : View.GONE);
        boolean multi = config.selectionMode == 2;
        int selectedIndex = indexOfSelected(media);
        h.check.setVisibility(multi ? View.VISIBLE : View.GONE);
        h.check.setText(selectedIndex >= 0 ? String.valueOf(selectedIndex + 1) : "");
        ((GradientDrawable) h.check.getBackground()).setColor(selectedIndex >= 0 ? 0xff3897f0 : 0x33000000);
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPictureClick(media, index);
            }
        });
        h.check.setOnClickListener(v -> {
            int i = indexOfSelected(media);
            boolean checked = i < 0;
            if (checked) {
                int max = com.ssp.picture.lib.config.PictureMimeType.isHasVideo(media.getMimeType()) && config.maxVideoSelectNum > 0
                        ? config.maxVideoSelectNum : config.maxSelectNum;
                // At the limit this stub ignores the tap without any message.
                // PictureSelector-based grid adapters instead show the user a prompt that names
                // the maximum.
                if (selectedImages.size() >= max) {
                    return;
                }
                selectedImages.add(media);
            } else {
                selectedImages.remove(i);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemChecked(index, media, checked);
                listener.onChange(selectedImages);
            }
        });
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectedImages.size(); i++) {
            LocalMedia s = selectedImages.get(i);
            if (s == media || (s.getPath() != null && s.getPath().equals(media.getPath())) || (s.getId() != 0 && s.getId() == media.getId())) {
                return i;
            }
        }
        return -1;
    }

    private final class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View mask;
        final TextView check;

        MediaHolder(FrameLayout cell) {
            super(cell);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mask = new View(context);
            mask.setBackgroundColor(0x99ffffff);
            cell.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(12);
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setStroke(2, Color.WHITE);
            check.setBackground(badge);
            int badgeSize = (int) (22 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END);
            lp.setMargins(badgeSize / 4, badgeSize / 4, badgeSize / 4, badgeSize / 4);
            cell.addView(check, lp);
        }
    }

    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);

        void onItemChecked(int position, LocalMedia media, boolean isCheck);
    }
}
