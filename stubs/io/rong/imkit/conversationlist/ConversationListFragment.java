// Stand-in for the app's customised RongCloud IMKit ConversationListFragment (io.rong.imkit
// .conversationlist): the conversation list: the conversations of the types the data processor
// names, filtered by it, each row drawn by the list's providers, in a pull-to-refresh RecyclerView
// that follows the cloud. The adapter is the kit's customised list adapter, which is a file of
// the app tree (adapterClassName(), loaded by name so this stand-in does not need it to compile);
// without it a plain provider adapter is used.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {
    private final Runnable onChange = this::load;
    private final Map<String, BaseUiConversation> rows = new HashMap<>();
    private final List<BaseUiConversation> conversations = new ArrayList<>();
    protected BaseAdapter<BaseUiConversation> mAdapter;
    private SwipeRefreshLayout refreshLayout;

    /** The kit's list adapter class in the app tree. */
    protected String adapterClassName() {
        return "io.rong.imkit.conversationlist.ConversationListAdapter";
    }

    @SuppressWarnings("unchecked")
    protected BaseAdapter<BaseUiConversation> onResolveAdapter() {
        try {
            return (BaseAdapter<BaseUiConversation>) Class.forName(adapterClassName()).getConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return new ProviderAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = onResolveAdapter();
        list.setAdapter(mAdapter);
        refreshLayout.addView(list);
        refreshLayout.setOnRefreshListener(() -> {
            load();
            refreshLayout.setRefreshing(false);
            onRefresh();
        });
        return refreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        InProcessCloud.get().addChangeObserver(onChange);
        load();
    }

    @Override
    public void onPause() {
        InProcessCloud.get().removeChangeObserver(onChange);
        super.onPause();
    }

    /** Called after the user pulled the list to refresh it. */
    protected void onRefresh() {
    }

    /** Reloads the conversations; a conversation keeps its row object (and what the app set on it). */
    private void load() {
        if (mAdapter == null) {
            return;
        }
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        List<Conversation> data = InProcessCloud.get().conversations(processor.supportedTypes());
        data = processor.filtered(data);
        conversations.clear();
        Map<String, BaseUiConversation> kept = new HashMap<>();
        for (Conversation c : data) {
            String key = c.getConversationType() + "/" + c.getTargetId();
            BaseUiConversation row = rows.get(key);
            if (row == null) {
                row = new SingleConversation(requireContext(), c);
            }
            row.mCore = c;
            kept.put(key, row);
            conversations.add(row);
        }
        rows.clear();
        rows.putAll(kept);
        mAdapter.setDataCollection(new ArrayList<>(conversations));
    }

    /** The conversations shown, as loaded (before the adapter's own filter and order). */
    public List<BaseUiConversation> getConversationList() {
        return conversations;
    }

    /** Hands the conversations to the adapter again, which sorts them anew. */
    public void sortNotifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.setDataCollection(new ArrayList<>(conversations));
        }
    }

    /** Sets the adapter's sort mode (the kit's adapters order by newbie type); applied at the next sort. */
    public void setNewbieType(int newbieType) {
        if (mAdapter == null) {
            return;
        }
        try {
            Method m = mAdapter.getClass().getMethod("setNewbieType", int.class);
            m.invoke(mAdapter, newbieType);
        } catch (ReflectiveOperationException e) {
            // a plain provider adapter has no sort modes
        }
    }

    /** Draws each row with the conversation list's providers. */
    private static final class ProviderAdapter extends BaseAdapter<BaseUiConversation> {
        ProviderAdapter() {
            mProviderManager = RongConfigCenter.conversationListConfig().getProviderManager();
        }
    }
}
