/*
 * Lets a TextView react to taps on clickable spans while other touches can pass to its parents.
 * ClickSpanMovementMethod, when set as this view's movement method, maps a down or up touch to the
 * span under it: it selects the span on down, clicks it on up and sets touchConsumed. onTouchEvent
 * clears that flag before TextView handles the event and, while consumeTouchEvents is true,
 * returns only the flag. setTextViewHTML supplies spanned text whose links are ClickableSpans.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A simple fix to TextView so it stops gobbling touch events that a parent might be interested in (e.g. if
 * embedded in a ViewPager, or a ScrollView)
 */

public class TextViewFixTouchConsume extends TextView {
	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public boolean touchConsumed;

	public boolean consumeTouchEvents = true;

	/**
	 * The result depends on the movement method setting touchConsumed during super.onTouchEvent,
	 * so the flag has to be cleared first. Otherwise a true left over from an earlier touch would
	 * claim this one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchConsumed = false;
		final boolean retVal = super.onTouchEvent(event);
		// When consuming, report only whether a click span handled the touch
		return consumeTouchEvents ? touchConsumed : retVal;
	}

	/**
	 * With no focusable content reported, a containing list row or parent can still take focus and
	 * item clicks for the whole area.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	public static class ClickSpanMovementMethod extends LinkMovementMethod {
		/**
		 * The instance is created on the first getInstance call and then shared by every text view
		 * that uses it.
		 */
		public static ClickSpanMovementMethod instance;

		public static ClickSpanMovementMethod getInstance() {
			if (ClickSpanMovementMethod.instance == null) {
				ClickSpanMovementMethod.instance = new ClickSpanMovementMethod();
			}
			return ClickSpanMovementMethod.instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// The touch point is turned into layout coordinates by removing padding and adding
				// scroll. For example, x 120 with a total left padding of 16 and scrollX 0 gives
				// 104.
				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				// The line is found from the vertical position, then the character offset nearest
				// the horizontal position on that line; a tap past the end of a line maps to that
				// line's last offset.
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// A zero-length range returns the spans that cover that offset. If several
				// overlap, only the first is used.
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link != null && link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						// The click fires only on up. On down the span's range is selected as a
						// pressed highlight.
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).touchConsumed = true;
					}
					return true;
				} else {
					// When the touch misses every span, the selection is cleared and Touch may
					// still scroll the text. It returns false so the event isn't claimed and
					// touchConsumed stays false.
					Selection.removeSelection(buffer);
					Touch.onTouchEvent(widget, buffer, event);
					return false;
				}
			}
			// MOVE, CANCEL and other actions go straight to Touch for scrolling, and its result is
			// returned.
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}

	public void setTextViewHTML(String html) {
		// The parsed HTML is wrapped in a SpannableStringBuilder so the text is Spannable, which
		// the Selection calls in the movement method need.
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		setText(strBuilder);
	}
}
