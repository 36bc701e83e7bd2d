/*
 * Bottom sheet that previews the user's posted status text and avatar from a PersonalInfoBean and
 * offers edit and delete actions. The constructor stores the data and listener. onCreateView
 * inflates the layout, wires the close, edit and delete views to onClick, and fills the preview.
 * onClick reports the chosen action to the listener before closing. Back presses and outside taps
 * are ignored, so one of those three views is the only way to close it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;

/**
 * 展示“发送的动态内容，编辑、删除”弹窗
 */
public class EditStateDialog extends BottomBaseDialog<EditStateDialog> implements View.OnClickListener {

    public TextView sendStateView;
    public RoundImageView avatarView;
    public Context context;
    public PersonalInfoBean info;
    public EditStateListener listener;

    public EditStateDialog(Context context, PersonalInfoBean info,EditStateListener listener) {
        super(context);
        setCancelable(false);//按返回键不响应
        setCanceledOnTouchOutside(false);//点外边不响应
        this.context = context;
        this.info = info;
        this.listener = listener;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Every tap closes the dialog after any listener call, so the close button needs no branch
        // of its own.
        if(id==R.id.fl_edit){
            if(listener!=null){
                listener.onEdit();
            }
        }else if(id==R.id.tv_del){
            if(listener!=null){
                listener.onDelete();
            }
        }
        dismiss();

    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_edit_state_bottom, null);
        view.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.fl_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
        sendStateView = view.findViewById(R.id.tv_send_state);
        avatarView = view.findViewById(io.rong.imkit.R.id.riv_avatar);
        // Both the bean and its nested info must be present; otherwise the text and avatar keep
        // whatever the layout defines.
        if(info!=null && info.getInfo()!=null){
            String stateStr = info.getHome_page_text();
            String avatarStr = info.getInfo().getAvatar();
            sendStateView.setText(stateStr);
            GlideImageLoad.loadHeadImage(getContext().getApplicationContext(), avatarStr,avatarView);
        }
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface EditStateListener{
        void onDelete();
        void onEdit();
    }
}
