/*
 * Builds a plain dialog in code from values collected on a Builder: an optional centred title, the
 * message, and a row of equal-width buttons. Each button dismisses the dialog and then calls the
 * matching listener method. That method reads the Builder's listener at click time, so a
 * setListener after create still takes effect. Closing the dialog any other way calls neither
 * method.
 */
package com.jallalor.yyhj_lib.widget.getactivity;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and confirm/cancel buttons; the listener hears which button closed it.
 */
public final class MessageDialog {

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence confirm;
        private CharSequence cancel;
        private OnListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource at once through the builder's context.
         */
        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirm(CharSequence confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setCancel(CharSequence cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public BaseDialog create() {
            final BaseDialog dialog = new BaseDialog(context);
            // Must come before setContentView, because window features can't be requested once
            // content is set.
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // 20 dp in pixels: at density 3 that is 60 px, with half of it (30 px) at the bottom
            // and above and below the message.
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            // A null title adds no view at all, while a null message still adds an empty text
            // view.
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            Button cancelButton = new Button(context);
            cancelButton.setText(cancel);
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onCancel(dialog);
            });
            Button confirmButton = new Button(context);
            confirmButton.setText(confirm);
            confirmButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onConfirm(dialog);
            });
            // Width 0 with weight 1 splits the row equally. With no cancel text only confirm is
            // added, and it takes the full width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (cancel != null) buttons.addView(cancelButton, lp);
            // Confirm gets a copy of the params so the two buttons don't share one LayoutParams
            // object.
            buttons.addView(confirmButton, new LinearLayout.LayoutParams(lp));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
