/*
 * Embeds the IM kit's conversation list as a child fragment and fills each row with its partner's
 * data from the backend. onCreate creates the repository that onCreateView and refreshData rely
 * on. onCreateView reuses or adds the child list and applies the default label. Each onResume
 * gathers the rows' target ids, requests their state, copies the reply onto matching rows and
 * re-sorts. updateScreenLabel styles the screening chip and passes its state to the list before
 * re-sorting.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserIsOnlineBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;

import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab 3 "messages": the IM kit's conversation list. Each row gets its partner's online and
 * profile state from the backend; the screening label (state 0 = no filter) orders the list
 * through the kit adapter's newbie type.
 */
public class HomeMessageFragment extends Fragment {

    public TextView screenText;
    public ConversationListFragment conversationFragment;
    public AppApiRepository onlineStatusApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlineStatusApi = new AppApiRepository();
        // The repository is added as an observer of this fragment's lifecycle, so it receives this
        // fragment's lifecycle events.
        getLifecycle().addObserver(onlineStatusApi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_home_message_f, container, false);
        screenText = rootView.findViewById(R.id.tv_screen);
        // Looking the child up first keeps one restored by the child manager after recreation, so
        // a second list is added only when none exists.
        conversationFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.rong_content);
        if (conversationFragment == null) {
            conversationFragment = new ConversationListFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.rong_content, conversationFragment).commit();
        }
        // Runs after screenText is bound, because updateScreenLabel returns early while it is
        // null; state 0 with an empty value gives the outlined chip and the default text.
        updateScreenLabel(0, "");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /** Redraws the list in its current order (HomeActivity calls it each time the tab is shown). */
    public void refreshMessageList() {
        if (conversationFragment != null) {
            conversationFragment.sortNotifyDataSetChanged();
        }
    }

    /** Asks the backend for the online and profile state of everyone in the list, then re-sorts. */
    public void refreshData() {
        if (conversationFragment == null || onlineStatusApi == null) {
            return;
        }
        final List<BaseUiConversation> conversations = conversationFragment.getConversationList();
        // An empty list sends no request.
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        List<String> rongIds = new ArrayList<>();
        for (BaseUiConversation item : conversations) {
            // One id per row, in list order; repeated partners are sent repeatedly.
            rongIds.add(item.mCore.getTargetId());
        }
        onlineStatusApi.getUsersOnlineStatus(rongIds, new AppApiRepository.ResultCallback<BaseBean<List<UserIsOnlineBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<UserIsOnlineBean>> result) {
                // A failed status, missing data or a detached fragment drops the reply with no row
                // changed.
                if (!result.isStatu() || result.getData() == null || !isAdded()) {
                    return;
                }
                for (UserIsOnlineBean info : result.getData()) {
                    // Each result is matched against every row and break stops at the first match,
                    // so a second row with the same target id keeps its old values; for example, 3
                    // results and 20 rows need up to 60 comparisons.
                    for (BaseUiConversation item : conversations) {
                        if (item.mCore.getTargetId().equals(info.getRyid())) {
                            item.online = info.getOnline();
                            item.isblogger = info.getIsblogger();
                            item.call_status = info.getCall_status();
                            item.issleep = info.getIssleep();
                            item.avatar_status = info.getAvatar_status();
                            item.newbie_type = info.getNewbie_type();
                            // Missing pins leave both pin flags false.
                            item.gold_pin_prop_id = info.getPins() != null && info.getPins().isGold_pin_prop_id();
                            item.green_pin_prop_id = info.getPins() != null && info.getPins().isGreen_pin_prop_id();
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
                // Sorted once, after all rows are updated.
                conversationFragment.sortNotifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /** Shows the screening state (0 = none) and its label, and orders the list by it. */
    public void updateScreenLabel(int state, String value) {
        if (screenText == null) {
            return;
        }
        // Only states 1 to 4 count as filtered: state 2 gets the filled background and white text,
        // while 0 or 5 get the outlined background and c2a38f text.
        boolean filtered = state >= 1 && state <= 4;
        screenText.setBackgroundResource(filtered ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
        screenText.setTextColor(ContextCompat.getColor(requireContext(), filtered ? R.color.white : R.color.color_c2a38f));
        screenText.setText(TextUtils.isEmpty(value) ? getString(R.string.screening) : value);
        if (conversationFragment != null) {
            // The state is passed on unchanged, even outside 1 to 4.
            conversationFragment.setNewbieType(state);
            conversationFragment.sortNotifyDataSetChanged();
        }
    }
}
