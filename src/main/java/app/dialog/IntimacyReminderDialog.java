/*
 * Tells the user that intimacy has dropped, filling content into a text template. It also records
 * in shared preferences that the reminder for this index was shown on the current date. The close
 * and recover buttons both just close the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.DateUtil;

public class IntimacyReminderDialog extends BaseDialog<IntimacyReminderDialog> implements View.OnClickListener{
    public Context context;
    /**
     * Combined with the current date to form the key of the shown flag.
     */
    public int index;
    public SharedManager sharedManager;
    public String content;
    public TextView contentView;

    public IntimacyReminderDialog(Context context, int index, String content) {
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.index = index;
        this.content = content;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Recover and close both only dismiss; any other id does nothing.
        if (id != R.id.btn_to_recover) {
            if (id == io.rong.imkit.R.id.iv_close) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        sharedManager = SharedManager.getInstance(context);
        View inflate = View.inflate(mContext, R.layout.dialog_reminder_for_decreased_intimacy, null);
        inflate.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        inflate.findViewById(R.id.btn_to_recover).setOnClickListener(this);
        contentView = (TextView) inflate.findViewById(io.rong.sight.R.id.tv_content);
        contentView.setText(context.getString(R.string.reminder_for_decreased_intimacy_content_s, content));
        // mark today's reminder for this index as shown
        String currentDate = DateUtil.getCurrentDate();
        // The key is the date string with index appended, so each index gets its own flag per
        // date; it is written when the content is created, before the dialog is visible.
        sharedManager.setIsPopup(currentDate + index, true);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
