/*
 * Makes images in a TextView's text tappable, while touches on other text go to
 * LinkMovementMethod. initialize records the source of each ImageSpan in text order. onTouchEvent
 * maps a touch to the character offset under it: a press on an image selects that span, and a
 * release calls the image click listener with the source, its index and the full list, consuming
 * the touch. The one shared instance holds the lists from whichever TextView was initialized most
 * recently.
 */
package com.jallalor.yyhj_lib.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MlinkMovementMethod extends LinkMovementMethod {
    private static MlinkMovementMethod sInstance;
    private ImageClickListenr listenr;

    /**
     * Maps each image source to its position; for a repeated source the last index wins, while
     * imgUrls keeps every occurrence.
     */
    private HashMap<String, Integer> imgUrlMap = new HashMap<String, Integer>();
    private ArrayList<String> imgUrls = new ArrayList<>();

    private MlinkMovementMethod() {
    }

    public static MlinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new MlinkMovementMethod();

        return sInstance;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        int index = 0;
        imgUrlMap.clear();
        imgUrls.clear();
        ImageSpan[] imgs = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span: imgs) {
            imgUrlMap.put(span.getSource(), index++);
            imgUrls.add(span.getSource());
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the view-relative touch point into layout coordinates by removing padding and
            // adding the scroll offset, before asking the Layout for a line and offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ImageSpan[] link = buffer.getSpans(off, off, ImageSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (listenr != null){
                        try{
                            // If the source is missing from the map, unboxing the null index
                            // throws and the empty catch skips the callback.
                            listenr.onClick(widget, link[0].getSource(), imgUrlMap.get(link[0].getSource()), imgUrls);
                        }catch (Exception e){
                        }
                    }
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public void setImageClickListener(ImageClickListenr listenr){
        this.listenr = listenr;
    }

    public static interface ImageClickListenr{
        void onClick(View widget, String path, int index, ArrayList<String> imgUrls);
    }
}
