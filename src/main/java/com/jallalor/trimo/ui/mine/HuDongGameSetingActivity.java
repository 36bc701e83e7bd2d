/*
 * Loads the chat game wheel settings (diamond price, switch and result texts) into editable views
 * and sends the edited values back. initView binds the views and starts getChatGameWheelInfo. Its
 * callback fills priceEdit, switchImage and items, and builds one row per entry through
 * addItemView, or falls back to four default results from the private initData. Each row's
 * EditText writes its text into the item in items with the same id, so items is the state that
 * onClick validates and submits. setChatGameWheel2 blocks double submission with the submitting
 * flag and closes the screen on a successful response.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.ChatGameWheelInfoBean;
import com.jallalor.yyhj_lib.model.HuDongGameSettingBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user edit the interactive game settings: a diamond price, an on/off switch, and 3 to 8
 * result texts. It loads them from AppApiRepository and submits them back.
 */
public class HuDongGameSetingActivity extends BaseAsyncActivity implements View.OnClickListener{
    public WkRelativeLayout stateLayout;
    public LinearLayout itemsLayout;
    public TextView addButton;
    public EditText priceEdit;
    public ImageView switchImage;
    public TextView completeButton;
    /**
     * Counter that supplies ids for rows; each row's listeners find their item in items by this
     * id.
     */
    public int nextId=0;
    /**
     * Backing list for the result rows, kept in step with itemsLayout's children because rows are
     * added and removed together with their items.
     */
    public List<HuDongGameSettingBean> items=new ArrayList<>();
    /**
     * Starts on and is replaced by the loaded switch value when the server returns data.
     */
    public boolean switchOn=true;
    /**
     * True while a submit request is pending; both submit callbacks clear it.
     */
    public boolean submitting=false;
    public AppApiRepository service;
    @Override
    public void initData(Bundle savedInstanceState) {
        service=new AppApiRepository();
        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        getLifecycle().addObserver(this.service);
    }

    @Override
    public void initView() {
        setTitleText(getResources().getString(R.string.txt_hudongyouxishezhi));
        stateLayout=findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // A retry reruns the full load, which rebuilds the rows from the new response.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getChatGameWheelInfo();
            }
        });
        itemsLayout=findViewById(R.id.ll_items);
        addButton=findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        priceEdit=findViewById(R.id.et_price);
        switchImage=findViewById(R.id.iv_switch_open);
        switchImage.setOnClickListener(this);
        completeButton=findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        // The load starts only after every view is bound, because its callback writes into them.
        getChatGameWheelInfo();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_hudong_game_setting;
    }

    public static void newInstance(Context context){
        Intent intent=new Intent(context,HuDongGameSetingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_complete:
                // Checks run in a fixed order: at least 3 results, then no empty result, then a
                // price of at least 1. The first failing check shows its toast and stops the
                // submit.
                if(items.size()<3){
                    WKToast.showCommonToast(HuDongGameSetingActivity.this,getResources().getString(R.string.txt_hudong_game_setting_tip1));
                    return;
                }
                for(HuDongGameSettingBean b:items){
                    if(TextUtils.isEmpty(b.getContent())){
                        WKToast.showCommonToast(HuDongGameSetingActivity.this,getResources().getString(R.string.input_game_result_please));
                        return;
                    }
                }
                String priceString=priceEdit.getText().toString().trim();
                if(TextUtils.isEmpty(priceString)||TypeConversionUtil.stringToInteger(priceString)<1){
                    WKToast.showCommonToast(HuDongGameSetingActivity.this,getResources().getString(R.string.txt_hudong_game_setting_tip2));
                    return;
                }
                // Results are renumbered from 1 before submitting
                List<HuDongGameSettingBean>o=new ArrayList<>();
                // For example, items with ids 2, 5 and 7 are sent as 1, 2 and 3 with their texts,
                // while the local items keep their ids.
                for(int i=0;i<items.size();i++){
                    o.add(new HuDongGameSettingBean(i+1,items.get(i).getContent()));
                }

                // Switch value: 1 when on, 3 when off
                setChatGameWheel2(TypeConversionUtil.stringToInteger(priceString),switchOn?1:3,o);
                break;
            case R.id.tv_add:
                // Rows are capped at 8. With 7 rows a click adds the eighth and hides the button;
                // removing any row shows it again.
                if(items.size()<8){
                    // nextId is raised before use, so a new row does not reuse the id handed out
                    // last.
                    nextId+=1;
                    items.add(new HuDongGameSettingBean(nextId,""));
                    if(items.size()>=8){
                        CommonHelper.setViewVisibility(addButton,View.GONE);
                    }
                    addItemView(nextId,"");
                }
                break;
            case R.id.iv_switch_open:
                // Only the local flag and icon change here; the value reaches the server only when
                // complete is pressed.
                if(switchOn){
                    switchOn=false;
                    switchImage.setImageResource(R.mipmap.icon_switch_unselect);
                }else{
                    switchOn=true;
                    switchImage.setImageResource(R.mipmap.icon_switch_selected);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(service);
        super.onDestroy();
    }

    /**
     * Fallback used when the server gives no data or an empty wheel list. It replaces all rows
     * with four default results whose ids count up from the current nextId. Starting at 0 gives
     * ids 0 to 3 and leaves nextId at 3, so the next added row gets 4.
     */
    private void initData(){
        items.clear();
        items.add(new HuDongGameSettingBean(nextId,getResources().getString(R.string.txt_hudong_game_setting_result1)));
        nextId+=1;
        items.add(new HuDongGameSettingBean(nextId,getResources().getString(R.string.txt_hudong_game_setting_result2)));
        nextId+=1;
        items.add(new HuDongGameSettingBean(nextId,getResources().getString(R.string.txt_hudong_game_setting_result3)));
        nextId+=1;
        items.add(new HuDongGameSettingBean(nextId,getResources().getString(R.string.txt_hudong_game_setting_result4)));
        itemsLayout.removeAllViews();
        for(int i=0;i<items.size();i++){
            addItemView(items.get(i).getId(),items.get(i).getContent());
        }
    }

    /**
     * Inflates one result row and ties it to the item with the given id. The caller must already
     * have put that item into items, because both listeners look it up by id.
     */
    public final void addItemView(final int id, String content){
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_hudong_game_setting_item,null);
        EditText editText=view.findViewById(R.id.et_game_result);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    String can=s.toString();
                    // Copies each edit into the item with this id, so items holds the current
                    // texts without reading the views back.
                    for(HuDongGameSettingBean b:items){
                        if(b.getId()==id){
                            b.setContent(can);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // setText runs after the watcher is attached, so the initial content also passes through
        // afterTextChanged into the matching item.
        editText.setText(content);
        ImageView iv_close=view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the first item with this id, then the row itself. Add is shown
                // again because the count is now below 8.
                for(HuDongGameSettingBean s:items){
                    if(s.getId()==id){
                        items.remove(s);
                        break;
                    }
                }
                itemsLayout.removeView(view);
                CommonHelper.setViewVisibility(addButton,View.VISIBLE);
            }
        });
        itemsLayout.addView(view);
    }
    public final void getChatGameWheelInfo(){
        // Shows the loading state until the callback switches it to success, fail or network
        // error.
        stateLayout.loadState();
        if(service!=null){
            service.loadChatGameWheelInfo("", new AppApiRepository.ResponseCallback<BaseBean<ChatGameWheelInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<ChatGameWheelInfoBean> response) {
                    // A false status shows the fail state and leaves the current rows as they are.
                    if(response.isStatu()){
                        stateLayout.loadSuccess();
                        if(response.getData()!=null){
                            priceEdit.setText(String.valueOf(response.getData().getDiamond()));
                            // Only a switch value of 1 counts as on; any other value turns it off.
                            switchOn=response.getData().getSwitchX()==1;
                            switchImage.setImageResource(switchOn?R.mipmap.icon_switch_selected:R.mipmap.icon_switch_unselect);
                            if(response.getData().getWheels()!=null&&response.getData().getWheels().size()>0){
                                items.clear();
                                items.addAll(response.getData().getWheels());
                                // Sets the counter from the list size. For example, 5 loaded items
                                // give nextId 6, so the next added row gets id 7.
                                nextId= items.size()+1;
                                itemsLayout.removeAllViews();
                                for(int i=0;i<items.size();i++){
                                    addItemView(items.get(i).getId(),items.get(i).getContent());
                                }
                            }else{
                                initData();
                            }
                        }else {
                            initData();
                        }
                    }else{
                        stateLayout.loadFail();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                    stateLayout.loadNetError();
                }
            });
        }
    }
    public final void setChatGameWheel2( int diamond,  int switchx, List<HuDongGameSettingBean>wheels){
        // Returns at once while a request is pending, so repeated taps on complete send only one
        // request.
        if(submitting)return;
        submitting=true;
        service.setChatGameWheel2(diamond, switchx, wheels, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                submitting=false;
                // On success the server message is shown and the screen closes. On a false status
                // only the flag is reset and the screen stays open.
                if(response.isStatu()){
                    showToast(response.getMsg());
                    onBackPressed();
                }

            }

            @Override
            public void onError(ApiException e) {
                // The flag is cleared before the toast so the user can press complete again and
                // retry.
                submitting=false;
                showToast(e.getDisplayMessage());
            }
        });
    }
}
