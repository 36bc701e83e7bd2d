/*
 * Dialog listing promotion-rule questions and answers, using the blogger or the user layout
 * according to createDialog's flag. The constructor configures the window, wires the close and
 * contact-service clicks, and immediately calls loadRules. loadRules sets up the list binding and
 * requests the rules from AppApiRepository, and a successful response replaces the adapter data.
 * Contact service opens an in-app private chat when a customer service id is cached; otherwise it
 * opens AppConfig.whatsappUrl with a view intent.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserPromotionRuleBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.miretix.widgetlib.widget.MenuRecycleView;

import java.util.List;

import app.im.RongImManager;
import app.recycler.SpaceItemDecoration;
import app.social.AppApiRepository;
import apiconfig.AppConfig;
import dialog.BaseDialog2;

/**
 * flag==true,表示博主端
 */
public class RuleExplainDialog extends BaseDialog2{

    /**
     * Looked up in the chosen layout. If that layout lacks R.id.mrv_list, this is null and
     * loadRules skips both the list setup and the network request.
     */
    public final MenuRecycleView<RuleItemHolder, UserPromotionRuleBean> ruleList;
    public final AppApiRepository ruleApi;

    public RuleExplainDialog(Context context, int layoutId) {
        super(context, layoutId);
        setCancelableAndOutside(false,false).setTransparentBackground();
        setHeightRatio(0.8f);
        ruleList=findContentViewById(R.id.mrv_list);
        // Close uses cancel rather than dismiss.
        setChildClickListener(io.rong.imkit.R.id.iv_close,this::onCloseClicked);
        setChildClickListener(R.id.tv_contact_customer_service,(v)->{
            onContactService(context,v);
        });
        ruleApi = new AppApiRepository();
        // Must stay after ruleList and ruleApi are assigned; calling it earlier would reach a null
        // ruleApi.
        loadRules();
    }

    /**
     * flag true selects the blogger layout and false the user layout; both go through the same
     * constructor.
     */
    public static RuleExplainDialog createDialog(Context context, boolean flag){
        int layoutId;
        if (flag){
            layoutId= R.layout.dialog_promotion_has_award_blogger_rule_explain;
        }else{
            layoutId=R.layout.dialog_promotion_has_award_rule_explain;
        }
        return new RuleExplainDialog(context,layoutId);
    }

    private void onCloseClicked(View view){
        cancel();
    }


    /**
     * Reads the cached customer service id. A non-empty id opens a private chat titled with the
     * customer_service string, and a null or empty id falls back to opening the configured URL
     * through ACTION_VIEW.
     */
    public static void onContactService(Context context,View view){
        OtherManager cache = OtherManager.getInstance(context);
        if (!TextUtils.isEmpty(cache.getCustomerRongyunid())){
          RongImManager.getInstance().startPrivateChat(context,cache.getCustomerRongyunid(),context.getString(R.string.customer_service));
       }else{
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(AppConfig.whatsappUrl));
          context.startActivity(intent);
       }
    }

    public final void loadRules(){
        if (ruleList !=null){
            // The list is configured before the request is sent, so the success callback only has
            // to swap in the data.
            ruleList.setItemClass(RuleItemHolder.class);
            ruleList.addItemDecoration(new SpaceItemDecoration(16));
            ruleList.setOnListener(new MenuRecycleView.ItemListener<RuleItemHolder, UserPromotionRuleBean>() {
                @Override
                public void onBind(RuleItemHolder holder, int position, UserPromotionRuleBean info) {
                    holder.questionView.setText(info.getQuestion());
                    holder.answerView.setText(info.getAnswer());
                }
                @Override
                public void onItemClick(RuleItemHolder holder, int position, UserPromotionRuleBean info) {
                }
            });
            // onError is empty, so a failed request leaves the list empty with no message shown.
            ruleApi.getUserPromotionRule2(new AppApiRepository.ResultCallback<List<UserPromotionRuleBean>>() {
                @Override
                public void onSuccess(List<UserPromotionRuleBean> data) {
                    ruleList.getMenuAdapter().replaceData(data);
                }

                @Override
                public void onError(ApiException apiException) {

                }
            });
        }
    }

    /**
     * Holds the question and answer views, looked up once per item view and filled in by onBind.
     */
    public static class RuleItemHolder extends RecyclerView.ViewHolder{
        public TextView questionView;
        public TextView answerView;
        public RuleItemHolder(@NonNull View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_question);
            answerView = itemView.findViewById(R.id.tv_answer);
        }
    }
}
