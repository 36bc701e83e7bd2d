/*
 * Shows a wheel picker over the educational_level_tag string array, starting at the entry that
 * equals the "currentContent" extra, and saves the chosen entry as the "educate" user attribute.
 * initData reads the extra before initView builds the wheel, so initWheel can match against it.
 * The wheel's listener keeps currentValue in step with the selection. Confirm sends currentValue
 * through saveUserAttr; code 0 posts an EDIT_ATTR event and closes the screen. The presenter is
 * observed from initData until onDestroy.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.Arrays;
import java.util.List;

public class RollerSelectActivity extends BaseAsyncActivity implements View.OnClickListener{

    /**
     * Created and added as a lifecycle observer in initData, removed again in onDestroy.
     */
    private AppApiRepository presenter;
    private WheelView wheelView;
    private List<String> options;
    /**
     * Starts as the intent extra, is replaced in initWheel by a real array entry, then follows
     * each wheel selection; this is the value submitted.
     */
    private String currentValue;
    private TextView titleView;
    private TextView confirmView;
    private WkRelativeLayout loadingLayout;
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);

        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        currentValue = getIntent().getStringExtra("currentContent");
    }

    @Override
    public void initView() {

        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The statusBar placeholder takes the system status bar's height as its own height.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        findViewById(R.id.iv_go_back).setOnClickListener(this);
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        loadingLayout.setAllviewColor(R.color.transparent);
        // Retry only switches the layout back to its content state; nothing is reloaded because
        // the options come from local resources.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                //retry
                showContent();
            }
        });
        titleView=findViewById(R.id.tv_title);
        wheelView=findViewById(R.id.options);
        // Needs wheelView assigned and currentValue already read in initData.
        initWheel();
        confirmView=findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);
        showContent();
    }

    private void showContent() {
        loadingLayout.loadSuccess();
    }

    private void initWheel() {
        options= Arrays.asList(getResources().getStringArray(R.array.educational_level_tag));
        // When no entry equals currentValue, index stays 0. For example, a null or unknown extra
        // makes every equals call false, so the wheel starts on the first entry.
        int index=0;
        for (int i=0;i<options.size();i++){
            if (options.get(i).equals(currentValue)){
                index=i;
                break;
            }
        }
        // Normalises currentValue to an array entry, so an unmoved wheel still submits a valid
        // option rather than the raw extra.
        currentValue=options.get(index);
        wheelView.setCyclic(false);
        wheelView.setIsOptions(true);
        //设置可见个数
        wheelView.setVisibleItems(9);
        wheelView.setAdapter(new ArrayWheelAdapter<>(options));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A selection change updates currentValue. If the wheel is never moved, the
                // option it was first positioned on is kept.
                currentValue = options.get(index);
            }
        });
        wheelView.setCurrentItem(index);
    }


    @Override
    public int setContentView() {
        return R.layout.layout_roller_select;
    }


    /**
     * The content is stored under "currentContent", the key initData reads.
     */
    public static void start(Context context,String content){
        Intent intent=new Intent(context,RollerSelectActivity.class);
        intent.putExtra("currentContent",content);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_comfirm) {
            // After initWheel, currentValue is always an array entry, so this fallback only
            // applies when the selected entry is itself empty.
            if (TextUtils.isEmpty(currentValue)){
                currentValue=options.get(0);
            }
            submitEdit();
        }
    }

    private void submitEdit() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        // On a nonzero code the dialog is dismissed and the screen stays open with no message.
        presenter.saveUserAttr("educate", currentValue, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> data) {
                dissprogressDialog();
                if (data.getCode() == 0) {
                    showToast(getString(R.string.edit_success));
                    // Tells EventBus subscribers that a user attribute changed before the screen
                    // closes.
                    EventBusUtils.sendEvent(new EventBusEvent<String>(EventBusConfig.EDIT_ATTR));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy runs.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
