// Stand-in for UFreeDom FloatingText (com.ufreedom.uikit), not served by any registry: a text that
// floats up from a view and fades out, drawn in a TextView laid over the activity's window.
package com.ufreedom.uikit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FloatingText {
    private final Activity activity;
    private final int textColor;
    private final int textSize;
    private final String textContent;
    private TextView textView;

    private FloatingText(FloatingTextBuilder builder) {
        this.activity = builder.activity;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.textContent = builder.textContent;
    }

    /** Adds the (hidden) text to the window; startFloating does nothing before this. */
    public void attach2Window() {
        if (textView != null) {
            return;
        }
        textView = new TextView(activity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(textContent);
        textView.setVisibility(View.INVISIBLE);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the text centred over the view, then moves it up by its height while it fades out. */
    public void startFloating(View view) {
        if (textView == null || view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float x = location[0] + (view.getWidth() - textView.getMeasuredWidth()) / 2f;
        float y = location[1] - textView.getMeasuredHeight();
        textView.animate().cancel();
        textView.setTranslationX(x);
        textView.setTranslationY(y);
        textView.setAlpha(1f);
        textView.setVisibility(View.VISIBLE);
        textView.animate().translationY(y - textView.getMeasuredHeight() * 2f).alpha(0f).setDuration(800)
                .withEndAction(() -> textView.setVisibility(View.INVISIBLE)).start();
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int textColor;
        private int textSize;
        private String textContent = "";

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public FloatingTextBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
