/*
 * Centred dialog describing a live activity. It shows the activity's content, shows a button to
 * enter the live room only when the activity is live, and offers a join toggle whose label follows
 * the join status. onCreateView builds and wires the views, setUiBeforShow fills them from the
 * LiveActivityBean, and onClick forwards enter and join taps to the listener. It can be cancelled
 * by a back press or an outside tap.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.util.CommonHelper;

public class LiveActivityDialog extends BaseDialog<LiveActivityDialog> implements View.OnClickListener {

    public Context context;

    public GlobalCmdBean.LiveActivityBean activity;
    public LiveActivityListener listener;
    public ImageView closeView;
    public TextView liveView,contentView,joinView;


    public LiveActivityDialog(Context context, GlobalCmdBean.LiveActivityBean activity) {
        super(context);
        setCancelable(true);//按返回键响应
        setCanceledOnTouchOutside(true);//点外边响应
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns this so the listener can be set while chaining construction and show calls.
     */
    public LiveActivityDialog setListener(LiveActivityListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Lets the caller refresh the join button after a join request, since a join tap leaves the
     * dialog open. Status 1 shows the cancel label at half opacity; any other value shows the join
     * label at full opacity. It needs onCreateView to have run, because joinView is only assigned
     * there.
     */
    public void updateJoinState(int status){
        if(status==1){
            joinView.setText(mContext.getString(R.string.cancel_yaohao));
            joinView.setAlpha(0.5f);
        }else{
            joinView.setText(mContext.getString(R.string.join_yaohao));
            joinView.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==io.rong.imkit.R.id.iv_close){
            dismiss();
        }else if(id==R.id.tv_liveing){
            if(listener!=null){
                listener.onEnterLive();
            }
            dismiss();
        }else if(id==R.id.tv_join_yaohao){
            if(listener!=null){
                listener.onJoin();
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_live_jianmianhui, null);
        closeView = view.findViewById(io.rong.imkit.R.id.iv_close);
        closeView.setOnClickListener(this);
        liveView = view.findViewById(R.id.tv_liveing);
        liveView.setOnClickListener(this);
        contentView = view.findViewById(io.rong.sight.R.id.tv_content);
        joinView = view.findViewById(R.id.tv_join_yaohao);
        joinView.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // With no activity the views keep their layout defaults.
        if(activity==null){
            return;
        }
        CommonHelper.setViewVisibility(liveView,activity.getLive_status()==1?View.VISIBLE:View.GONE);
        contentView.setText(activity.getContent());
        if(activity.getJoin_status()==1){
            joinView.setText(mContext.getString(R.string.cancel_yaohao));
            joinView.setAlpha(0.5f);
        }else{
            joinView.setText(mContext.getString(R.string.join_yaohao));
            joinView.setAlpha(1f);
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface LiveActivityListener{
        void onJoin();
        void onEnterLive();
    }
}
