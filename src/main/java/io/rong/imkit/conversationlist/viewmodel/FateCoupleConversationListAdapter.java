/*
 * Shows a filtered, sorted list of conversations. setDataCollection keeps only items whose
 * is_companion flag is set and sorts them with a comparator. The comparator puts pinned
 * conversations first, then applies a mode chosen by setNewbieType, then passes the result to the
 * base adapter and refreshes the whole view. The mode lives in one instance field that the
 * comparator reads on every comparison, so setNewbieType must be called before setDataCollection
 * for a new ordering to apply. View holder creation and view types are left to the base adapter.
 */
package io.rong.imkit.conversationlist.viewmodel;

import android.view.ViewGroup;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.annotation.NonNull;

public class FateCoupleConversationListAdapter extends BaseAdapter<BaseUiConversation> {

    /**
     * Selects the secondary sort rule in setDataCollection. Mode 2 puts conversations whose own
     * newbie_type is 20 ahead, mode 3 puts those with unread messages ahead, and any other value,
     * including the default 0, sorts by time only.
     */
    private int newbie_type = 0;
    /**
     * Static accessor that the comparator calls on the enclosing instance for each comparison, so
     * the mode it sees is whatever setNewbieType last stored.
     */
    public static int getNewbieType(FateCoupleConversationListAdapter adapter){
        return adapter.newbie_type;
    }
    public FateCoupleConversationListAdapter() {
        // The provider manager comes from the shared conversation list configuration, so this
        // adapter uses the same item providers that configuration holds.
        mProviderManager =
                RongConfigCenter.conversationListConfig().getProviderManager();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void setDataCollection(List<BaseUiConversation> dataCollection) {
        // A null collection is treated as empty, which clears the displayed list.
        if (null == dataCollection) {
            dataCollection = new ArrayList<>();
        }
        List<BaseUiConversation> list = new ArrayList();
        // Only conversations with is_companion set are kept; all others are dropped before
        // sorting.
        for(BaseUiConversation u : dataCollection){
            if(u.is_companion){
                list.add(u);
            }
        }

        try {
            Collections.sort(list, new Comparator<BaseUiConversation>() {
                        @Override
                        public int compare(BaseUiConversation o1, BaseUiConversation o2) {
                            // Pinned conversations precede unpinned ones in every mode; pairs with
                            // the same pinned state fall through to the mode rules.
                            if(o1.mCore.isTop()&&!o2.mCore.isTop()){
                                return -1;
                            }else if(!o1.mCore.isTop()&&o2.mCore.isTop()){
                                return 1;
                            } else {
                                if(getNewbieType(FateCoupleConversationListAdapter.this)==2){
                                    if(o1.newbie_type==20&&o2.newbie_type!=20){
                                        return -1;
                                    } else
                                    if(o1.newbie_type!=20&&o2.newbie_type==20){
                                        return 1;
                                    }
                                    if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                                        return -1;
                                    } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                } else if(getNewbieType(FateCoupleConversationListAdapter.this)==3){
                                    // Example in mode 3 with two unpinned conversations: A has 0
                                    // unread and was sent at 200, B has 2 unread and was sent at
                                    // 100. B sorts first, because the unread check runs before the
                                    // time check.
                                    if (o1.mCore.getUnreadMessageCount() > 0 && o2.mCore.getUnreadMessageCount() <= 0) {
                                        return -1;
                                    } else if (o1.mCore.getUnreadMessageCount() <= 0 && o2.mCore.getUnreadMessageCount() > 0) {
                                        return 1;
                                    }

                                    if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                                        return -1;
                                    } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    // Newest first: a larger sent time returns -1, so that
                                    // conversation sorts earlier. Equal times compare as 0 and
                                    // keep their input order, because Collections.sort is stable.
                                    if (o1.mCore.getSentTime() > o2.mCore.getSentTime()) {
                                        return -1;
                                    } else if (o1.mCore.getSentTime() < o2.mCore.getSentTime()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }

                            }
                        }
            });
        }catch (Exception e){
          // A failure while sorting is only logged; the filtered list is still handed to the base
          // class.
          e.printStackTrace();
        }
        // The base class receives the new filtered list rather than the caller's list, and the
        // full refresh redraws every row.
        super.setDataCollection(list);
        notifyDataSetChanged();
    }

    /**
     * This only affects ordering from the next setDataCollection call; the current list is not
     * re-sorted here.
     */
    public void setNewbieType(int newbie_type) {
        this.newbie_type = newbie_type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }

}
