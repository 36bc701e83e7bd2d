/*
 * Popup that inflates popup_huizhang_explain and shows the given text in its tv_content view, with
 * no other behaviour.
 */
package ui;

import android.content.Context;
import android.widget.TextView;

import com.jallalor.trimo.R;

import razerdp.basepopup.BasePopupWindow;

public class HuizhangExplainPopup extends BasePopupWindow {
    public Context context;
    public TextView contentText;

    public HuizhangExplainPopup(Context context, String content) {
        super(context);
        this.context = context;
        setContentView(R.layout.popup_huizhang_explain);
        contentText = findViewById(R.id.tv_content);
        contentText.setText(content);
    }
}
