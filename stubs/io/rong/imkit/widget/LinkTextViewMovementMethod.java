// Stand-in for RongCloud IMKit's LinkTextViewMovementMethod (io.rong.imkit.widget): lets a text
// view's links be tapped, handing each tapped link to the listener (which may open it).
package io.rong.imkit.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * When a finger lifts over a link, hands the first link's URL to the listener and opens the link
 * only when there is no listener or it did not handle it.
 */
public class LinkTextViewMovementMethod extends LinkMovementMethod {
    private final ILinkClickListener listener;

    public LinkTextViewMovementMethod(ILinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0) {
                    if (listener == null || !listener.onLinkClick(links[0].getURL())) {
                        links[0].onClick(widget);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
