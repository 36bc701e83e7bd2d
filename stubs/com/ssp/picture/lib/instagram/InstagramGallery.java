// Stand-in for InsGallery's InstagramGallery (renamed fork com.ssp.picture, not served here): the
// square preview on top and the media grid below it (the collapsing scroll is not rebuilt, so the
// preview always shows in full), with an empty-state text over the grid.
package com.ssp.picture.lib.instagram;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class InstagramGallery extends ViewGroup {
    private final InstagramPreviewContainer preview;
    private final RecyclerView gallery;
    private final TextView emptyView;
    private int previewBottomMargin;

    public InstagramGallery(Context context, InstagramPreviewContainer preview, RecyclerView gallery) {
        super(context);
        this.preview = preview;
        this.gallery = gallery;
        addView(preview);
        addView(gallery);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setVisibility(INVISIBLE);
        addView(emptyView);
    }

    public void setPreviewBottomMargin(int margin) {
        previewBottomMargin = margin;
        requestLayout();
    }

    /** Back to the first layout: preview in full above the grid. */
    public void setInitGalleryHeight() {
        gallery.scrollToPosition(0);
        requestLayout();
    }

    public TextView getEmptyView() {
        return emptyView;
    }

    public void setViewVisibility(int visibility) {
        preview.setVisibility(visibility);
        gallery.setVisibility(visibility);
    }

    /** Whether the preview shows in full (always, here). */
    public boolean isScrollTop() {
        return true;
    }

    /**
     * Fires onAnimationStart and onAnimationEnd back to back and moves nothing, because this stub
     * never collapses the preview. The library's gallery animates a collapsed preview back into
     * view before it reports the end.
     */
    public void expandPreview(AnimationCallback callback) {
        if (callback != null) {
            callback.onAnimationStart();
            callback.onAnimationEnd();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int previewSize = height > 0 ? Math.min(width, height * 3 / 5) : width;
        preview.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(previewSize, MeasureSpec.EXACTLY));
        int rest = Math.max(0, height - previewSize - previewBottomMargin);
        gallery.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY));
        emptyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        preview.layout(0, 0, width, preview.getMeasuredHeight());
        int top = preview.getMeasuredHeight() + previewBottomMargin;
        gallery.layout(0, top, width, top + gallery.getMeasuredHeight());
        emptyView.layout(0, top, width, top + emptyView.getMeasuredHeight());
    }

    @Override
    public void addView(View child) {
        super.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
