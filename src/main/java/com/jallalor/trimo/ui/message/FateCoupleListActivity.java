/*
 * Shows a conversation list hosted in a fragment and fills each row with per-user status fetched
 * from a remote API, with a filter button whose look tracks the chosen filter. initData creates
 * the API repository and binds it to the activity lifecycle, and initView wires the back button
 * and filter button and installs the fragment. Status is loaded once shortly after setup and again
 * on every pull-to-refresh, and each refresh also resets the filter to its default state. The
 * fragment, the filter TextView and the popup are shared across callbacks through fields.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserIsOnlineBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.popup.FateCouplePopupWindow;
import com.jallalor.yyhj_lib.util.FragmentSafeManager;

import io.rong.imkit.conversationlist.FateCoupleConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * @description 缘分对象页
 */
public class FateCoupleListActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Filter button; updateScreenTab returns early while it is still null, which holds until
     * initView has run.
     */
    public TextView tvScreens;
    /**
     * Created on the first tap of the filter button and reused afterwards, so the selection it
     * keeps lasts between openings.
     */
    public FateCouplePopupWindow popupWindow;
    public FateCoupleConversationListFragment conversationFragment;
    /**
     * Created in initData and registered as a lifecycle observer there; onDestroy removes it
     * again.
     */
    public AppApiRepository onlineStatusApi;

    @Override
    public void initData(Bundle savedInstanceState) {
        onlineStatusApi = new AppApiRepository();
        // Registering before the views are built means the repository already observes the
        // lifecycle when the first status request is made.
        getLifecycle().addObserver(onlineStatusApi);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_fate_couple_list;
    }

    @Override
    public void initView() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_title)).setText(getString(R.string.fate_partner));

        tvScreens = (TextView) findViewById(R.id.tv_screen);
        tvScreens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreenPopup(view);
            }
        });
        setupConversationFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initData has assigned the field.
        if (onlineStatusApi != null) {
            getLifecycle().removeObserver(onlineStatusApi);
        }
        super.onDestroy();
    }

    public final void setupConversationFragment() {
        conversationFragment = new FateCoupleConversationListFragment();
        FragmentSafeManager.safeReplaceFragment(this, R.id.rong_content, conversationFragment);
        // A refresh first sets the tab back to state 0 with an empty value, which restores the
        // default look, clears the popup selection and passes 0 to the fragment, and then asks for
        // fresh status.
        conversationFragment.setMyOnRefreshListener(new FateCoupleConversationListFragment.MyOnRefreshListener() {
            @Override
            public void onRefresh() {
                updateScreenTab(0, "");
                loadOnlineStatus();
            }
        });

        // The first status load is posted to run 200 ms later instead of running at once; whatever
        // list the fragment returns at that moment is what gets sent, and a null or empty list
        // sends nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOnlineStatus();
            }
        }, 200);

    }

    public final void loadOnlineStatus() {
        // The same list is captured by the callback below, so the fields written on success go
        // onto these conversation objects, not onto a list read again later.
        final List<BaseUiConversation> conversations = conversationFragment.getConversationList();
        if (conversations != null && conversations.size() > 0) {
            List<String> rongIds = new ArrayList<>();
            for (BaseUiConversation item : conversations) {
                rongIds.add(item.mCore.getTargetId());
            }
            if (rongIds.size() > 0) {
                // One request carries every target id, for example three conversations give a list
                // of three ids.
                onlineStatusApi.getUsersOnlineStatus(rongIds, new AppApiRepository.ResultCallback<BaseBean<List<UserIsOnlineBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<UserIsOnlineBean>> result) {
                        // The list is sorted again only when the response reports success and
                        // holds at least one entry; a failed status or empty data leaves rows
                        // unchanged and shows nothing.
                        if (result.isStatu() && result.getData() != null && result.getData().size() > 0) {
                            List<UserIsOnlineBean> data = result.getData();
                            for (UserIsOnlineBean info : data) {
                                // For each returned entry, the conversations are scanned in order
                                // and only the first one whose target id equals the entry's ryid
                                // is updated, because of the break below; entries with no matching
                                // conversation are skipped.
                                for (BaseUiConversation item : conversations) {
                                    if (item.mCore.getTargetId().equals(info.getRyid())) {
                                        item.online = info.getOnline();
                                        item.isblogger = info.getIsblogger();
                                        item.call_status = info.getCall_status();
                                        item.issleep = info.getIssleep();
                                        item.avatar_status = info.getAvatar_status();
                                        item.newbie_type = info.getNewbie_type();
                                        // With no pins object, both pin flags are set to false so
                                        // values from an earlier load do not remain.
                                        if (info.getPins() != null) {
                                            item.gold_pin_prop_id = info.getPins().isGold_pin_prop_id();
                                            item.green_pin_prop_id = info.getPins().isGreen_pin_prop_id();
                                        } else {
                                            item.gold_pin_prop_id = false;
                                            item.green_pin_prop_id = false;
                                        }
                                        item.user_id = info.getId();
                                        item.note_name = info.getNote_name();
                                        item.avatar_frame_id = info.getAvatar_frame_id();
                                        item.is_companion = info.isIs_companion();
                                        item.vip = info.getVip();
                                        item.intimacy_level = info.getIntimacy_level();
                                        break;
                                    }
                                }
                            }

                            // Called once after all entries are copied, so the fragment sorts and
                            // redraws a single time per response.
                            conversationFragment.sortNotifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        // Request failures only show the message from the exception; rows keep
                        // their earlier values.
                        showToast(ex.getDisplayMessage());
                    }
                });
            }
        }
    }

    private void showScreenPopup(View parent) {
        if (popupWindow == null) {
            popupWindow = new FateCouplePopupWindow(mContext).setOnFateCoupleSelectListener(new FateCouplePopupWindow.OnFateCoupleSelectListener() {
                @Override
                public void onSelect(int state, String value) {
                    updateScreenTab(state, value);
                }
            });
            // Gravity and a transparent background are set only when the popup is created, since
            // later taps reuse the same instance.
            popupWindow.setPopupGravity(Gravity.BOTTOM);
            popupWindow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        popupWindow.showPopupWindow(parent);
    }

    /**
     * States 1 to 4 each give a filled background, white text and a state-specific left icon; any
     * other value, 0 included, restores the outlined default look. A non-empty value becomes the
     * button text, while an empty one shows the default label and clears the popup selection.
     */
    public void updateScreenTab(int state, String value) {
        if (tvScreens == null) return;

        if (state == 1) {
            tvScreens.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            tvScreens.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvScreens.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_newest_white, 0, R.mipmap.icon_message_screen_arrow_down_pre, 0);
        } else if (state == 2) {
            tvScreens.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            tvScreens.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvScreens.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_near_the_end_white, 0, R.mipmap.icon_message_screen_arrow_down_pre, 0);
        } else if (state == 3) {
            tvScreens.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            tvScreens.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvScreens.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_screen_unread, 0, R.mipmap.icon_message_screen_arrow_down_pre, 0);
        } else if (state == 4) {
            tvScreens.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            tvScreens.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvScreens.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_unprocessed, 0, R.mipmap.icon_message_screen_arrow_down_pre, 0);
        } else {
            tvScreens.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
            tvScreens.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            tvScreens.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_message_screen, 0, R.mipmap.icon_message_screen_arrow_down_nor, 0);
        }

        if (!TextUtils.isEmpty(value)) {
            tvScreens.setText(value);
        } else {
            tvScreens.setText(getString(R.string.screening));
            if (popupWindow != null) {
                popupWindow.clearSelection();
            }
        }

        // The same state number is handed on, so choosing state 2 sets the fragment's newbie type
        // to 2, and state 0 sets it to 0.
        applyNewbieType(state);
    }

    public void applyNewbieType(int newbieType) {
        // Nothing happens before setupConversationFragment has assigned the fragment; otherwise
        // the value is stored and the list is sorted again at once.
        if (conversationFragment != null) {
            conversationFragment.setNewbieType(newbieType);
            conversationFragment.sortNotifyDataSetChanged();
        }
    }

    /**
     * Starts the screen with no extras, because the activity reads nothing from its Intent.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FateCoupleListActivity.class);
        context.startActivity(intent);
    }
}
