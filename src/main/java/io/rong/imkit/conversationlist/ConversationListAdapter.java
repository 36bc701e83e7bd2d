/*
 * Feeds a conversation list in which three fixed entries always sit on top, ahead of the caller's
 * conversations. Those conversations are sorted by pin state, then an optional priority mode, then
 * recency. The official and system entries are created once and held in static fields shared by
 * every adapter. The third entry's target switches between fatecouple10086 and knowyou10086
 * according to the stored companion flag. initNews builds these entries and doContains returns
 * them in order. setDataCollection joins them with the sorted list and hands the result to the
 * base adapter, so a setNewbieType call takes effect only at the next setDataCollection.
 */
package io.rong.imkit.conversationlist;

import android.view.ViewGroup;

import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.annotation.NonNull;

public class ConversationListAdapter extends BaseAdapter<BaseUiConversation> {
    /**
     * Reused across initNews calls: only its target ID is reset each time, while a fresh
     * SingleConversation wraps it.
     */
    private Conversation knowyoutConversation;
    private static SingleConversation knowyouORfatecoupleNews;
    private static SingleConversation officialNews;
    private static SingleConversation systemNews;

    /**
     * Any value other than 10, 11, 20 or 30 falls back to pure recency ordering.
     */
    private int newbie_type = 0;//默认按time最新排序；10、11、20:对应newbie_type的会话排前再按time最新排序；30:有未读会话排在最前再按time最新排序

    /**
     * The fixed entries are prepared before the provider manager is taken from the global
     * conversation list config.
     */
    public ConversationListAdapter() {
        initNews();
        mProviderManager = RongConfigCenter.conversationListConfig().getProviderManager();
    }

    /**
     * Reports whether targetId is one of the four fixed special IDs.
     */
    private boolean bContainsInSpecialID(String targetId){

        if ("system10086".equals(targetId) || "official10086".equals(targetId) || "knowyou10086".equals(targetId) || "fatecouple10086".equals(targetId)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static int getNewbieType(ConversationListAdapter adapter) {
        return adapter.newbie_type;
    }

    /**
     * Always returns a new three-item list: official, system, then the knowyou or fatecouple
     * entry, which initNews rebuilds first so it follows the current companion flag. In companion
     * mode, the third entry's unread count is overwritten with the total unread count of the given
     * conversations flagged is_companion. For example, two such conversations with 2 and 3 unread
     * give 5. Entries with a null mCore are skipped.
     */
    private List<BaseUiConversation> doContains(List<BaseUiConversation> datas) {
                initNews();
                List<BaseUiConversation> specialNews = new ArrayList<>();
                specialNews.add(officialNews);
                specialNews.add(systemNews);
                specialNews.add(knowyouORfatecoupleNews);

                if (SharedManager.getInstance(BaseApplication.getInstance()).getIsCompanion() && knowyouORfatecoupleNews != null && specialNews.contains(knowyouORfatecoupleNews)){
                int countUnreadKF = 0;
                for (BaseUiConversation xx : datas){
                if (!xx.is_companion){
                continue;
                }
                if (xx.mCore != null){
                countUnreadKF+=xx.mCore.getUnreadMessageCount();
                }
                }
                if (knowyouORfatecoupleNews.mCore != null){
                knowyouORfatecoupleNews.mCore.setUnreadMessageCount(countUnreadKF);
                }
                }
                return specialNews;
    }

    private void initNews() {
                if (officialNews == null) {
                Conversation conversation2 = new Conversation();
                conversation2.setTargetId("official10086");
                conversation2.setConversationType(Conversation.ConversationType.PRIVATE);
                officialNews = new SingleConversation(BaseApplication.getContext(), conversation2);
                }
                if (systemNews == null) {
                Conversation conversation3 = new Conversation();
                conversation3.setTargetId("system10086");
                conversation3.setConversationType(Conversation.ConversationType.PRIVATE);
                systemNews = new SingleConversation(BaseApplication.getContext(), conversation3);
                }

                if (knowyoutConversation == null) {
                knowyoutConversation = new Conversation();
                knowyoutConversation.setConversationType(Conversation.ConversationType.PRIVATE);
                }
                // Re-evaluated on every call, so toggling the companion flag changes the third
                // entry's target at the next refresh.
                knowyoutConversation.setTargetId(SharedManager.getInstance(BaseApplication.getInstance()).getIsCompanion() ? "fatecouple10086" : "knowyou10086");
                knowyouORfatecoupleNews = new SingleConversation(BaseApplication.getContext(), knowyoutConversation);
    }
    public SingleConversation getKnowyouORfatecoupleNews() {
                return knowyouORfatecoupleNews;
    }

    public SingleConversation getOfficialNews() {
                return officialNews;
    }

    public SingleConversation getSystemNews() {
                return systemNews;
    }
    @Override
    public void setDataCollection(List<BaseUiConversation> datas) {

                // A null list is treated as empty, so only the three fixed entries are shown.
                if (datas == null) {
                datas = new ArrayList<>();
                }
                List<BaseUiConversation> coll = new ArrayList<>();
                List<BaseUiConversation> items = doContains(datas);
                coll.addAll(items);
                try {
                // Sorts the caller's list in place, with pinned conversations first in every mode.
                // In mode 10, 11 or 20, conversations whose own newbie_type equals the mode come
                // next; in mode 30, those with unread messages come next. Remaining ties go to the
                // newer sentTime. For example, in mode 30 an unpinned conversation with 1 unread
                // sent at 100 comes before an unpinned one with 0 unread sent at 200.
                Collections.sort(datas, new Comparator<BaseUiConversation>() {
                @Override
                public int compare(BaseUiConversation o1, BaseUiConversation o2) {
                if (o1.mCore.isTop() && !o2.mCore.isTop()) {
                return -1;
                }
                if (!o1.mCore.isTop() && o2.mCore.isTop()) {
                return 1;
                }
                if (getNewbieType(ConversationListAdapter.this) == 10) {
                if (o1.newbie_type == 10 && o2.newbie_type != 10) {
                return -1;
                }
                if (o1.newbie_type != 10 && o2.newbie_type == 10) {
                return 1;
                }
                if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                return -1;
                } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                return 1;
                }
                } else if (getNewbieType(ConversationListAdapter.this) == 11) {
                if (o1.newbie_type == 11 && o2.newbie_type != 11) {
                return -1;
                }
                if (o1.newbie_type != 11 && o2.newbie_type == 11) {
                return 1;
                }
                if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                return -1;
                } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                return 1;
                }
                } else if (getNewbieType(ConversationListAdapter.this) == 20) {
                if (o1.newbie_type == 20 && o2.newbie_type != 20) {
                return -1;
                }
                if (o1.newbie_type != 20 && o2.newbie_type == 20) {
                return 1;
                }
                if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                return -1;
                } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                return 1;
                }
                } else if (getNewbieType(ConversationListAdapter.this) == 30) {
                if (o1.mCore.getUnreadMessageCount() > 0 && o2.mCore.getUnreadMessageCount() <= 0) {
                return -1;
                }
                if (o1.mCore.getUnreadMessageCount() <= 0 && o2.mCore.getUnreadMessageCount() > 0) {
                return 1;
                }
                if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                return -1;
                } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                return 1;
                }
                } else if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                return -1;
                } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                return 1;
                }
                return 0;
                }
                });
                } catch (Exception e) {
                // If a comparison throws, the exception is printed and the list is appended in
                // whatever order the sort left it.
                e.printStackTrace();
                }
                // The fixed entries are added before the sorted conversations, so they stay at
                // positions 0 to 2 regardless of sorting.
                coll.addAll(datas);
                super.setDataCollection(coll);
                notifyDataSetChanged();
    }




                public void setNewbieType(int newbie_type) {
                this.newbie_type = newbie_type;
    }

                @Override
                @NonNull
    public io.rong.imkit.widget.adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
    }
}
