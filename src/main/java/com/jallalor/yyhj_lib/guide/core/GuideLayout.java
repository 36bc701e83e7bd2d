/*
 * Draws one guide page, which the Controller adds over the whole decor view. It paints the page's
 * background colour, then clears each highlight shape out of it so the activity beneath shows
 * through. The page's own layout sits on top as a child. Taps go to the controller's showNextPage,
 * either from the page's dismiss ids or from anywhere on the cover when the page allows it.
 */
package com.jallalor.yyhj_lib.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;

/**
 * One guide page on screen: a dimmed cover with the highlights cut out, and the page's layout.
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View pageView;

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        // FrameLayout skips onDraw by default; without this the cover and its holes would never be
        // painted.
        setWillNotDraw(false);
        // Together with onTouchEvent returning true, this consumes every touch, so the activity
        // below receives none while the page shows.
        setClickable(true);
        // The cut-outs need a layer of their own to clear the cover.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // CLEAR turns the pixels under each shape fully transparent, which is what cuts the holes
        // in the cover.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            // Inflating against this frame without attaching gives the layout FrameLayout params
            // from its root attributes before addView.
            pageView = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(pageView);
            // Ids that are not found in the inflated layout are skipped without error.
            for (int id : page.getClickToDismissIds()) {
                View view = pageView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> controller.showNextPage());
                }
            }
        }
    }

    View getPageView() {
        return pageView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting moves the guide on; on a page that is not cancelable, touches
        // are still swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP && page.isEverywhereCancelable()) {
            controller.showNextPage();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(page.getBackgroundColor());
        int[] origin = new int[2];
        // Highlight rects are in window coordinates, so this layout's own window origin is
        // subtracted: a rect at y=300 on a layout starting at y=80 is drawn at y=220.
        getLocationInWindow(origin);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF();
            if (rect == null) continue;
            // The rect is copied so that the offset never shifts a RectF stored in the HighLight.
            rect = new RectF(rect);
            rect.offset(-origin[0], -origin[1]);
            switch (highLight.getShape()) {
                case CIRCLE:
                    // The radius is half the larger side, so a 100×60 rect gets a circle of radius
                    // 50 that covers its full width.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                // RECTANGLE falls through to here as a plain rectangle.
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
    }
}
