/*
 * Shows six push-notification switches and a close-all switch, loading their state from the server
 * and saving changes back to it. initView binds the views and starts loadSettings, whose success
 * callback copies the server's booleans into the fields and calls refreshSwitches to redraw every
 * icon. A click builds a map of keys "2" to "7" with one value flipped, or all set together, and
 * saveSettings adds key "1" and posts it. After a successful save the settings are reloaded, so
 * the icons change only once the server confirms. The requesting flag drops clicks while a save or
 * its follow-up reload is still running.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.PushSettingBean;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the click listener itself so one onClick handles all seven switch images by view id.
 */
public class MessageNotificationSettingsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public WkRelativeLayout             loadingLayout;

    public ImageView closeAllSwitch;
    public ImageView newAttentSwitch;
    public ImageView goddessOnlineSwitch;
    public ImageView strangerSwitch;
    public ImageView myAttentSwitch;
    public ImageView attentMeSwitch;
    public ImageView attentTogetherSwitch;
    /**
     * The six per-switch flags start true but are overwritten by the first successful load;
     * allClosed is never loaded and is only derived in refreshSwitches.
     */
    public boolean   allClosed           = false,
            newAttentOn = true,
            goddessOnlineOn    = true,
            strangerOn     = true,
            myAttentOn     = true,
            attentMeOn      = true,
            attentTogetherOn        = true;
    /**
     * Set only by saveSettings; cleared by either load callback, or by a failed or rejected save.
     */
    public boolean   requesting          = false;

    public AppApiRepository presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // loadSettings calls through presenter, so it must exist before initView triggers the
        // first load; registering it as a lifecycle observer ties it to this activity, and
        // onDestroy removes it.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_message_notification_settings;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.message_notification_settings));
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        // Retry re-runs the full load with the loading state shown again.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadSettings(true);
            }
        });
        loadingLayout.loadState();
        closeAllSwitch = findViewById(R.id.iv_switch_colse_all);
        newAttentSwitch = findViewById(R.id.iv_switch_new_attent);
        goddessOnlineSwitch = findViewById(R.id.iv_switch_goddess_online);
        strangerSwitch = findViewById(R.id.iv_switch_stranger);
        myAttentSwitch = findViewById(R.id.iv_switch_my_attent);
        attentMeSwitch = findViewById(R.id.iv_switch_attent_me);
        attentTogetherSwitch = findViewById(R.id.iv_switch_attent_together);

        closeAllSwitch.setOnClickListener(this);
        newAttentSwitch.setOnClickListener(this);
        goddessOnlineSwitch.setOnClickListener(this);
        strangerSwitch.setOnClickListener(this);
        myAttentSwitch.setOnClickListener(this);
        attentMeSwitch.setOnClickListener(this);
        attentTogetherSwitch.setOnClickListener(this);
        loadSettings(true);
    }

    /**
     * With showLoading false the loading layout keeps its current state during the request; that
     * is the path used for the reload after a save.
     */
    public void loadSettings(boolean showLoading) {

        if (showLoading) {
            loadingLayout.loadState();
        }

        presenter.getPushSettings(new AppApiRepository.ResultCallback<BaseBean<PushSettingBean>>() {
            @Override
            public void onSuccess(BaseBean<PushSettingBean> result) {
                // Cleared on every outcome, including the reload after a save, which is what
                // finally releases the guard set in saveSettings.
                requesting = false;
                // If the status is false or the data is null, the fields keep their previous
                // values and the switches are not redrawn.
                if (result.isStatu()) {
                    if (result.getData() != null) {
                        loadingLayout.loadSuccess();
                        newAttentOn  = result.getData().isNew_attent();
                        goddessOnlineOn  = result.getData().isGoddess_online();
                        strangerOn = result.getData().isStranger();
                        myAttentOn      = result.getData().isMy_attent();
                        attentMeOn      = result.getData().isAttent_me();
                        attentTogetherOn        = result.getData().isAttent_together();
                        refreshSwitches();
                    } else {
                        loadingLayout.loadNoData();
                    }
                } else {
                    loadingLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                requesting = false;
                showToast(e.getDisplayMessage());
                loadingLayout.loadNetError();
            }
        });
    }

    /**
     * Each icon reflects its flag, and the close-all icon is selected only when all six flags are
     * false. For example, six false flags set allClosed to true and show close-all as selected; a
     * single true flag clears it.
     */
    public final void refreshSwitches() {
        if (newAttentOn) {
            newAttentSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            newAttentSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        if (goddessOnlineOn) {
            goddessOnlineSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            goddessOnlineSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        if (strangerOn) {
            strangerSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            strangerSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        if (myAttentOn) {
            myAttentSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            myAttentSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        if (attentMeOn) {
            attentMeSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            attentMeSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        if (attentTogetherOn) {
            attentTogetherSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            attentTogetherSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }

        if (!newAttentOn && !goddessOnlineOn && !strangerOn && !myAttentOn && !attentMeOn && !attentTogetherOn) {
            allClosed = true;
        } else {
            allClosed = false;
        }

        if (allClosed) {
            closeAllSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            closeAllSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
    }

    @Override
    public void onClick(View v) {
        // Each single-switch case sends all six values, flipping only the clicked one, so the
        // request always carries the complete state. Keys map as follows: "2" is new attent, "3"
        // goddess online, "4" my attent, "5" stranger, "6" attent me, and "7" attent together.
        HashMap<String, Boolean> param = new HashMap<>();
        param.clear();
        switch (v.getId()) {
            case R.id.iv_switch_colse_all:
                // Close-all acts as a toggle: when everything is already off it turns all six back
                // on, otherwise it turns all six off.
                if (allClosed) {
                    param.put("2", true);
                    param.put("3", true);
                    param.put("4", true);
                    param.put("5", true);
                    param.put("6", true);
                    param.put("7", true);
                } else {
                    param.put("2", false);
                    param.put("3", false);
                    param.put("4", false);
                    param.put("5", false);
                    param.put("6", false);
                    param.put("7", false);
                }
                saveSettings(param);

                break;
            case R.id.iv_switch_new_attent:
                // For example, with newAttentOn true and the rest unchanged, "2" is sent as false
                // and the others keep their current values.
                if (newAttentOn) {
                    param.put("2", false);
                } else {
                    param.put("2", true);
                }
                param.put("3", goddessOnlineOn);
                param.put("4", myAttentOn);
                param.put("5", strangerOn);
                param.put("6", attentMeOn);
                param.put("7", attentTogetherOn);
                saveSettings(param);

                break;
            case R.id.iv_switch_goddess_online:
                if (goddessOnlineOn) {
                    param.put("3", false);
                } else {
                    param.put("3", true);
                }
                param.put("2", newAttentOn);
                param.put("4", myAttentOn);
                param.put("5", strangerOn);
                param.put("6", attentMeOn);
                param.put("7", attentTogetherOn);
                saveSettings(param);

                break;
            case R.id.iv_switch_stranger:
                if (strangerOn) {
                    param.put("5", false);
                } else {
                    param.put("5", true);
                }
                param.put("2", newAttentOn);
                param.put("3", goddessOnlineOn);
                param.put("4", myAttentOn);
                param.put("6", attentMeOn);
                param.put("7", attentTogetherOn);
                saveSettings(param);

                break;
            case R.id.iv_switch_my_attent:
                if (myAttentOn) {
                    param.put("4", false);
                } else {
                    param.put("4", true);
                }
                param.put("2", newAttentOn);
                param.put("3", goddessOnlineOn);
                param.put("5", strangerOn);
                param.put("6", attentMeOn);
                param.put("7", attentTogetherOn);
                saveSettings(param);

                break;
            case R.id.iv_switch_attent_me:
                if (attentMeOn) {
                    param.put("6", false);
                } else {
                    param.put("6", true);
                }
                param.put("2", newAttentOn);
                param.put("3", goddessOnlineOn);
                param.put("4", myAttentOn);
                param.put("5", strangerOn);
                param.put("7", attentTogetherOn);
                saveSettings(param);

                break;
            case R.id.iv_switch_attent_together:
                if (attentTogetherOn) {
                    param.put("7", false);
                } else {
                    param.put("7", true);
                }
                param.put("2", newAttentOn);
                param.put("3", goddessOnlineOn);
                param.put("4", myAttentOn);
                param.put("5", strangerOn);
                param.put("6", attentMeOn);
                saveSettings(param);

                break;
        }
    }

    /**
     * Returns at once while an earlier save or its reload is pending, so the click that triggered
     * it is ignored and must be repeated.
     */
    public final void saveSettings(HashMap<String, Boolean> param) {

        if (requesting) {
            return;
        }
        // Setting the flag before the request ensures that a second click arriving before the
        // callback cannot start another save.
        requesting = true;

        // "1" is the close-all flag: true only when every other switch is off
        boolean all1 = true;
        Iterator<Map.Entry<String, Boolean>> it = param.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            // Every value here was put as a primitive boolean, so unboxing cannot meet null. The
            // loop stops at the first true value; for example, {"2":false, "3":true, …} gives all1
            // = false.
            if (entry.getValue()) {
                all1 = false;
                break;
            }
        }
        // Added after the loop so "1" is not counted among the switches it summarizes.
        param.put("1", all1);

        presenter.setUserPush2(param, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    // Requesting stays true here until the reload's callback clears it, so clicks
                    // are still dropped while the new state is being fetched.
                    loadSettings(false);
                } else {
                    // A rejected save leaves the fields and icons unchanged and shows no message.
                    requesting = false;
                }
            }

            @Override
            public void onError(ApiException e) {
                requesting = false;
                // The icons are not redrawn, so they keep showing the state from before the click.
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the observer that initData added, before the base class tears the activity down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    /**
     * 启动MessageNotificationSettingsActivity
     *
     * @param context Context
     */
    public static void newInstance(Context context) {
        // Creates a plain explicit intent with no extras, because the screen loads everything it
        // needs from the server.
        Intent intent = new Intent(context, MessageNotificationSettingsActivity.class);
        context.startActivity(intent);
    }
}
