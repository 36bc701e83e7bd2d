// Stand-in for PictureSelector 2's FolderPopWindow (renamed fork com.ssp.picture, not served here):
// the drop-down list of albums (cover, name, count, how many are selected); picking one tells the
// OnAlbumItemClickListener, and the title arrow turns while it is open.
package com.ssp.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.entity.LocalMediaFolder;
import com.ssp.picture.lib.listener.OnAlbumItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FolderPopWindow extends PopupWindow {
    private final Context context;
    private final List<LocalMediaFolder> folders = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ImageView arrowImageView;
    private OnAlbumItemClickListener onAlbumItemClickListener;

    /**
     * The config argument is ignored in this stub, unlike PictureSelector, whose album window
     * keeps it and reads its settings from it.
     */
    public FolderPopWindow(Context context, PictureSelectionConfig config) {
        super(context);
        this.context = context;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        adapter = new FolderAdapter();
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void bindFolder(List<LocalMediaFolder> folderList) {
        List<LocalMediaFolder> copy = folderList == null ? new ArrayList<LocalMediaFolder>() : new ArrayList<>(folderList);
        folders.clear();
        folders.addAll(copy);
        adapter.notifyDataSetChanged();
    }

    public void setArrowImageView(ImageView arrowImageView) {
        this.arrowImageView = arrowImageView;
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
        onAlbumItemClickListener = listener;
    }

    /** Counts, per album, how many of the selected media belong to it. */
    public void updateFolderCheckStatus(List<LocalMedia> result) {
        for (LocalMediaFolder folder : folders) {
            int count = 0;
            for (LocalMedia media : result) {
                if (folder.isCameraFolder() || TextUtils.equals(folder.getName(), media.getParentFolderName())) {
                    count++;
                }
            }
            folder.setCheckedNum(count);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (arrowImageView != null) {
            arrowImageView.animate().rotation(180).setDuration(200).start();
        }
    }

    @Override
    public void dismiss() {
        if (arrowImageView != null) {
            arrowImageView.animate().rotation(0).setDuration(200).start();
        }
        super.dismiss();
    }

    private final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (56 * density);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, 0, pad, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView checked = new TextView(context);
            checked.setTextColor(0xff3897f0);
            row.addView(checked);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LocalMediaFolder folder = folders.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageView cover = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            TextView checked = (TextView) row.getChildAt(2);
            String path = folder.getFirstImagePath();
            if (PictureSelectionConfig.imageEngine != null) {
                PictureSelectionConfig.imageEngine.loadGridImage(context, path, cover);
            } else if (path != null && path.startsWith("content://")) {
                Glide.with(context).load(android.net.Uri.parse(path)).centerCrop().into(cover);
            } else {
                Glide.with(context).load(path).centerCrop().into(cover);
            }
            name.setText(folder.getName() + " (" + folder.getImageNum() + ")");
            checked.setText(folder.getCheckedNum() > 0 ? String.valueOf(folder.getCheckedNum()) : "");
            row.setBackgroundColor(folder.isChecked() ? 0xfff2f2f2 : Color.WHITE);
            row.setOnClickListener(v -> {
                int index = holder.getBindingAdapterPosition();
                for (int i = 0; i < folders.size(); i++) {
                    folders.get(i).setChecked(i == index);
                }
                notifyDataSetChanged();
                if (onAlbumItemClickListener != null) {
                    onAlbumItemClickListener.onItemClick(index, folder.isCameraFolder(), folder.getBucketId(), folder.getName(), folder.getData());
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
