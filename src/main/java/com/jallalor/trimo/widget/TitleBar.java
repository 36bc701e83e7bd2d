/*
 * A title bar that inflates a fixed layout into itself and exposes its left image button, center
 * title, two right buttons and right text view as public fields. The constructor inflates the
 * layout and looks up the children by id. Each setter then shows its child and sets a listener,
 * text or background on it. bindActivity gives the left button a back action that calls
 * UIHelperUtil.hideSoftInput and UIHelperUtil.finishActivity on the bound activity.
 */
package com.jallalor.trimo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.UIHelperUtil;

public class TitleBar extends RelativeLayout {

    public TextView centerTitle;
    public TextView rightTitleText;
    public ImageView leftButton;
    public Button rightButton;
    public Button secondRightButton;
    public RelativeLayout titleBarLayout; // 标题条layout

    public Activity activity;

    public LayoutInflater layoutInflater;

    public Context context;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children are looked up in the constructor, so the fields are set as soon as
        // construction ends.
        initViews();
    }

    /**
     * It is final because the constructor calls it, so a subclass can't override it and run before
     * its own fields are set.
     */
    public final void initViews() {
        // The layout is inflated with no root, so its root layout params are not applied. addView
        // then gives it RelativeLayout's default wrap-content params.
        titleBarLayout = (RelativeLayout) layoutInflater.inflate(R.layout.titlebar_layout, null);
        addView(titleBarLayout);
        // findViewById searches this view's subtree, so these lookups only work after the addView
        // call above.
        leftButton = (ImageView) findViewById(R.id.left_titlebar_btn);
        centerTitle = (TextView) findViewById(R.id.center_titlebar_tv);
        rightButton = (Button) findViewById(R.id.right_titlebar_btn);
        secondRightButton = (Button) findViewById(R.id.second_right_titlebar_btn);
        rightTitleText = (TextView) findViewById(R.id.right_titlebar_textmsg);
    }

    // 绑定Activity 并给了一个默认的返回按钮功能
    public void bindActivity(Activity activity) {
        // The activity is kept in a field and read back through getActivity when the button is
        // clicked.
        this.activity = activity;
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through leftButton before the activity is finished.
                UIHelperUtil.hideSoftInput(leftButton);
                UIHelperUtil.finishActivity(getActivity(TitleBar.this));
            }
        });
    }

    public void setLeftButtonListener(OnClickListener clicklistener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clicklistener);
    }

    /**
     * Unlike setLeftButtonListener, this also replaces the button's background with the drawable
     * resource resId.
     */
    public void setLeftButton(OnClickListener clicklistener, int resId) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clicklistener);
        leftButton.setBackgroundResource(resId);
    }

    // 设置标题
    public void setTitle(int resId) {
        // context.getText keeps any styling in the string resource.
        centerTitle.setText(context.getText(resId));
    }

    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    // 设置右边按钮
    public void setRightButton(OnClickListener clicklistener, int resId) {
        // The button is shown even when clicklistener is null. Its background and listener change
        // only when a listener is passed, so null shows it with whatever it already had.
        rightButton.setVisibility(View.VISIBLE);
        if (clicklistener != null) {
            rightButton.setBackgroundResource(resId);
            rightButton.setOnClickListener(clicklistener);
        }
    }

    // 设置右边按钮文字
    public void setRightTitleAction(OnClickListener clicklistener, String rightTitleName) {
        // With a null listener the text view is made visible, but its text and listener stay as
        // they were.
        rightTitleText.setVisibility(View.VISIBLE);
        if (clicklistener != null) {
            rightTitleText.setText(rightTitleName);
            rightTitleText.setOnClickListener(clicklistener);
        }
    }

    // 设置第二个右边按钮
    public void setSecondRightButton(OnClickListener clicklistener, int resId) {
        // Same rule as setRightButton: with a null listener it is only shown, and its background
        // and listener are left unchanged.
        secondRightButton.setVisibility(View.VISIBLE);
        if (clicklistener != null) {
            secondRightButton.setBackgroundResource(resId);
            secondRightButton.setOnClickListener(clicklistener);
        }
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void setRightTitleText(String content) {
        rightTitleText.setText(content);
    }

    public void setRightTitleTextVisible(boolean visible) {
        if (visible) {
            rightTitleText.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the text's space in the layout, while hideRightButton uses GONE,
            // which frees it.
            rightTitleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null until bindActivity has been called on that bar.
     */
    public static Activity getActivity(TitleBar view) {
        return view.activity;
    }
}
