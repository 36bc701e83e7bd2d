// Stand-in for the app's customised RongCloud IMKit FateCoupleConversationListFragment (io.rong
// .imkit.conversationlist): the conversation list of companion ("fate couple") conversations,
// drawn by the kit's customised companion adapter from the app tree, with the app told when the
// user pulls it to refresh.
package io.rong.imkit.conversationlist;

public class FateCoupleConversationListFragment extends ConversationListFragment {

    public interface MyOnRefreshListener {
        void onRefresh();
    }

    private MyOnRefreshListener myOnRefreshListener;

    public void setMyOnRefreshListener(MyOnRefreshListener listener) {
        this.myOnRefreshListener = listener;
    }

    @Override
    protected String adapterClassName() {
        return "io.rong.imkit.conversationlist.viewmodel.FateCoupleConversationListAdapter";
    }

    @Override
    protected void onRefresh() {
        if (myOnRefreshListener != null) {
            myOnRefreshListener.onRefresh();
        }
    }
}
