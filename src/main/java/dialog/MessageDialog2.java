/*
 * Message dialog on BaseDialog2, built from a layout that must hold a title, content text, left
 * and right buttons, two dividers, a button row and an end space. The constructor looks these up,
 * hides the title and applies the DEFAULT button style. Chainable setters then change texts,
 * colours, sizes and which buttons show. The left button reports onNegative and the right
 * onPositive to the single ButtonListener, if one is set.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.miretix.vdialoglib.R;

import androidx.annotation.GravityInt;
import androidx.annotation.Size;
import androidx.annotation.ColorInt;

public class MessageDialog2 extends BaseDialog2 {

    public TextView titleView;
    public TextView contentTextView;
    public TextView leftButton;
    public TextView rightButton;
    public View dividerHorizontal;
    public View dividerVertical;
    public LinearLayout buttonLayout;
    public Space spaceEnd;

    public ButtonListener listener;

    public MessageDialog2(Context context, int layoutRes) {
        super(context, layoutRes);
        // Runs after the base constructor has set up the window, because it looks views up in
        // contentView.
        initViews();
    }

    public static MessageDialog2 create(Context context){
        // The layout must supply every id that initViews looks up.
        return new MessageDialog2(context, R.layout.dialog_simple);
    }

    /**
     * The title, both buttons, both dividers and the end space are used at once by setVisibility
     * and setButtonStyle, so the layout must contain them; click listeners skip a missing button.
     */
    public final void initViews() {
        buttonLayout = this.findContentViewById(R.id.lly_btn);
        this.titleView = this.findContentViewById(R.id.tv_title);
        this.contentTextView = this.findContentViewById(R.id.tv_content);
        dividerHorizontal = this.findContentViewById(R.id.divide_horizontal);
        leftButton = this.findContentViewById(R.id.tv_left);
        dividerVertical = this.findContentViewById(R.id.divide_vertical);
        rightButton = this.findContentViewById(R.id.tv_right);
        spaceEnd = this.findContentViewById(R.id.space_end);

        this.titleView.setVisibility(View.GONE);
        setButtonStyle(ButtonStyle.DEFAULT);
        setChildClickListener(R.id.tv_left, this::onNegativeClick);
        setChildClickListener(R.id.tv_right, this::onPositiveClick);
    }

    /**
     * Delay is in milliseconds; cancel then posts again through the base handler. Nothing is
     * scheduled if the layout has no content text view.
     */
    public MessageDialog2 dismissDelayed(long delay){
        if(contentTextView != null){
            contentTextView.postDelayed(this::cancel, delay);
        }
        return this;
    }

    public MessageDialog2 setBackground(Drawable drawableBg) {
        contentView.setBackground(drawableBg);
        // Makes the window transparent so this drawable alone frames the content.
        setTransparentBackground();
        return this;
    }

    public MessageDialog2 setDividerColor(@ColorInt int color) {
        this.dividerHorizontal.setBackgroundColor(color);
        this.dividerVertical.setBackgroundColor(color);
        return this;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set the click does nothing.
     */
    private void onPositiveClick(View view) {
        if (this.listener != null) {
            this.listener.onPositive();
        }
    }

    public final void onNegativeClick(View view) {
        if (this.listener != null) {
            this.listener.onNegative();
        }
    }

    /**
     * KEEP_RIGHT shows both buttons without dividers, SINGLE_BTN only the right button, and TIP no
     * buttons, dividers or end space. Any other value, DEFAULT or null, shows both buttons with
     * dividers. KEEP_RIGHT and SINGLE_BTN shrink the button row to WRAP_CONTENT, and the other
     * styles leave its width as is, so it stays narrow after switching back.
     */
    public MessageDialog2 setButtonStyle(ButtonStyle buttonStyle) {
        if(buttonStyle==ButtonStyle.KEEP_RIGHT){
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            dividerHorizontal.setVisibility(View.GONE);
            dividerVertical.setVisibility(View.GONE);
            spaceEnd.setVisibility(View.VISIBLE);
            // The button row's parent must be a LinearLayout for this cast.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.setLayoutParams(params);
        } else if (buttonStyle==ButtonStyle.SINGLE_BTN) {
            dividerHorizontal.setVisibility(View.GONE);
            dividerVertical.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            spaceEnd.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.setLayoutParams(params);
        }else if (buttonStyle==ButtonStyle.TIP) {
            spaceEnd.setVisibility(View.GONE);
            dividerHorizontal.setVisibility(View.GONE);
            dividerVertical.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else{
            spaceEnd.setVisibility(View.GONE);
            dividerHorizontal.setVisibility(View.VISIBLE);
            dividerVertical.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog2 setButtonTextColor(@ColorInt int negative, @ColorInt int positive) {
        this.leftButton.setTextColor(negative);
        this.rightButton.setTextColor(positive);
        return this;
    }

    /**
     * Values go to TextView.setTextSize(float), which reads them as sp.
     */
    public MessageDialog2 setButtonTextSize(@Size int negative, @Size int positive) {
        this.leftButton.setTextSize(negative);
        this.rightButton.setTextSize(positive);
        return this;
    }

    public MessageDialog2 setButtonText(CharSequence negative, CharSequence positive) {
        this.leftButton.setText(negative);
        this.rightButton.setText(positive);
        return this;
    }

    public MessageDialog2 setContentText(CharSequence content) {
        this.contentTextView.setText(content);
        return this;
    }

    /**
     * Read as sp, like the button sizes.
     */
    public MessageDialog2 setContentTextSize(@Size int size) {
        this.contentTextView.setTextSize(size);
        return this;
    }

    public MessageDialog2 setContentGravity(@GravityInt int gravity) {
        this.contentTextView.setGravity(gravity);
        return this;
    }

    public MessageDialog2 setContentTextColor(@ColorInt int color) {
        this.contentTextView.setTextColor(color);
        return this;
    }

    /**
     * Null or empty text hides the title view instead of showing it blank.
     */
    public MessageDialog2 setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public MessageDialog2 setTitleTextSize(@Size int size) {
        this.titleView.setTextSize(size);
        return this;
    }

    public MessageDialog2 setTitleGravity(@GravityInt int gravity) {
        this.titleView.setGravity(gravity);
        return this;
    }

    public MessageDialog2 setTitleTextColor(@ColorInt int color) {
        this.titleView.setTextColor(color);
        return this;
    }

    public enum ButtonStyle{
        DEFAULT,KEEP_RIGHT,SINGLE_BTN,TIP;

        /**
         * Returns a new array in declaration order on each call, so callers may modify it.
         */
        public static ButtonStyle[] getAll(){
            return new ButtonStyle[]{
                    DEFAULT, KEEP_RIGHT, SINGLE_BTN, TIP
            };
        }
    }

    /**
     * onPositive is fired by the right button and onNegative by the left.
     */
    public interface ButtonListener {
        void onPositive();

        void onNegative();
    }
}
