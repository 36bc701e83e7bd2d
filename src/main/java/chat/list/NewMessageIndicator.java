/*
 * Connects a chat RecyclerView to a batching scheduler and shows a floating "new messages" badge
 * when messages arrive while the user is scrolled up. setAdapter must come before init, which
 * installs spacing, a vertical LinearLayoutManager and the adapter, then a scroll listener and a
 * BatchScheduler that calls onMessages on the main thread every interval ms. Messages enter
 * through onMessage or onMessagesQueued. Each batch is appended and trimmed, then the view either
 * follows to the bottom or raises unreadCount and the badge, a TextView created on demand in the
 * RecyclerView's parent.
 */
package chat.list;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.livekit.R;
import com.jallalor.livekit.model.BaseChatMsg;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.DensityUtil;

import java.util.List;

public class NewMessageIndicator<D extends BaseChatMsg> implements ChatListener<D> {

    /**
     * Trimming cap: once lastIndex exceeds it, rows are removed from the front until MAX_ITEMS + 1
     * remain.
     */
    public static final int MAX_ITEMS = 100;
    /**
     * Default batch period in milliseconds, passed to the scheduler.
     */
    public static final int DEFAULT_INTERVAL = 400;
    /**
     * Distance in rows from the end beyond which scrollToBottom jumps before it smooth-scrolls.
     */
    public static final int DEFAULT_THRESHOLD = 10;
    /**
     * Read only when startBatcher creates the scheduler, so a later setInterval does not change a
     * running one.
     */
    public int interval = DEFAULT_INTERVAL;
    public int threshold = DEFAULT_THRESHOLD;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Must be set through setAdapter before init, because setupRecyclerView and every count and
     * position check read it.
     */
    public ChatAdapter adapter;
    /**
     * Null until startBatcher runs; while null, onMessage and onMessagesQueued drop their input.
     */
    public MessageBatcher<D> batcher;
    /**
     * Row gap in pixels, 3dp converted at construction and passed to SpacingDecoration.
     */
    public int spacing;
    /**
     * Messages that arrived while the list was not at the bottom; hideIndicator and scrollToBottom
     * reset it to zero.
     */
    public int unreadCount;

    /**
     * The RecyclerView must sit in a ViewGroup, since the badge methods cast its parent to one.
     */
    public NewMessageIndicator(@NonNull RecyclerView rv) {
        recyclerView = rv;
        spacing = DensityUtil.dp2px(BaseApplication.getContext(), 3f);
    }

    /**
     * Fades the badge from full to 10% opacity over 1.1 s and restarts without end; the
     * clearAnimation call in hideIndicator stops it.
     */
    public final void blink(TextView indicator) {
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.1f);
        animation1.setDuration(1100);
        animation1.setRepeatMode(Animation.RESTART);
        animation1.setRepeatCount(Animation.INFINITE);
        indicator.startAnimation(animation1);
    }

    /**
     * Re-applies the badge placement to the RecyclerView's current geometry, using the same
     * branches as showIndicator. Does nothing before a badge exists.
     */
    public void updatePosition() {
        TextView indicator = findIndicatorView();
        if (indicator != null) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
                clp.bottomToBottom = recyclerView.getId();
                indicator.setLayoutParams(clp);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                int boffset = recyclerView.getBottom();
                int rootHeight = parent.getHeight();
                // Example: parent 1000 px tall and list bottom at 900 gives a margin of 100 px
                // plus 8dp, so the badge sits 8dp above the list's bottom edge.
                rlp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                indicator.setLayoutParams(rlp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams  flp = (FrameLayout.LayoutParams) lp;
                flp.gravity = Gravity.BOTTOM;
                int boffset = recyclerView.getBottom();
                int rootHeight =  parent.getHeight();
                flp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                indicator.setLayoutParams(flp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams  llp = (LinearLayout.LayoutParams) lp;
                llp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                llp.height = DensityUtil.dp2px(BaseApplication.getContext(), 36f);
                // In a LinearLayout the badge comes after the list, so a negative top margin equal
                // to its 36dp height pulls it back over the list's bottom.
                llp.topMargin = -llp.height;
                indicator.setLayoutParams(llp);
            }
        }
    }

    @Override
    public void onMessage(D msg) {
        if(batcher != null)
            batcher.enqueue(msg);
    }

    /**
     * Called by the scheduler on the main thread. The bottom check runs before rows are appended,
     * because after the append the last visible position would no longer match the last index.
     */
    @Override
    public void onMessages(List<D> list) {
        if(!isAtBottom()){
            // Example: 95 unread plus a batch of 10 gives 105, which the badge shows as "99+".
            unreadCount += list.size();
            showIndicator(unreadCount);
            adapter.addMessages(list);
            trimOldItems();
        }else {
            adapter.addMessages(list);
            trimOldItems();
            // scrollToBottom posts its work, so the scroll runs in a later main-thread message,
            // after this batch has been added.
            scrollToBottom();
        }
    }

    @Override
    public void onMessagesQueued(List<D> list) {
        if(batcher != null)
            batcher.enqueueAll(list);
    }

    /**
     * Finds the badge by id in the RecyclerView's parent. On first use it builds the badge,
     * inserts it and places it; after that it only refreshes the text and placement. Either way
     * the badge ends visible.
     */
    public final void showIndicator(int count) {
        ViewGroup root = (ViewGroup) recyclerView.getParent();
        int indicatorId = R.id.chat_news_id;
        TextView indicator = root.findViewById(indicatorId);
        String countText = String.valueOf(count);
        if (count > 99)
            countText = "99+";
        if (indicator == null) {
            indicator = new TextView(recyclerView.getContext());
            indicator.setId(indicatorId);
            indicator.setText(BaseApplication.getContext().getString(R.string.str_news, countText));
            indicator.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.white));
            indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Drawable d = ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.ic_arrow_bottom);
            if (d != null) {
                d.setBounds(0, 0, DensityUtil.dp2px(BaseApplication.getContext(), 7f), DensityUtil.dp2px(BaseApplication.getContext(), 4f));
                indicator.setCompoundDrawables(null, null, d, null);
                indicator.setCompoundDrawablePadding(5);
            }
            indicator.setBackgroundResource(R.drawable.bg_chat_news);

            int idx = root.getChildCount();
            // 查找到RV控价的位置，将indicator控件插入到RV下一个位置
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).equals(recyclerView)) {
                    idx = i;
                }
            }
            // Inserting just after the RecyclerView puts the badge later in child order, so it is
            // drawn over the list.
            root.addView(indicator, idx + 1);
            // addView gave the badge the parent's default layout params, so their class shows
            // which layout type the parent is.
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
                clp.bottomToBottom = recyclerView.getId();
                indicator.setLayoutParams(clp);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                int boffset = recyclerView.getBottom();
                int rootHeight = root.getHeight();
                rlp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                indicator.setLayoutParams(rlp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams  flp = (FrameLayout.LayoutParams) lp;
                flp.gravity = Gravity.BOTTOM;
                int boffset = recyclerView.getBottom();
                int rootHeight =root.getHeight();
                flp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                indicator.setLayoutParams(flp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams  llp = (LinearLayout.LayoutParams) lp;
                llp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                llp.height = DensityUtil.dp2px(BaseApplication.getContext(), 36f);
                llp.topMargin = -llp.height;
                indicator.setLayoutParams(llp);
            }
            // Tapping the badge scrolls to the newest row, which also hides the badge.
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToBottom();
                }
            });
        } else {
            // For an existing badge, placement is recomputed too, since the list may have moved or
            // resized since the badge was made.
            indicator.setText(BaseApplication.getContext().getString(R.string.str_news, countText));
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;
                clp.bottomToBottom = recyclerView.getId();
                indicator.setLayoutParams(clp);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                int boffset = recyclerView.getBottom();
                int rootHeight = root.getHeight();
                rlp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                indicator.setLayoutParams(rlp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams  flp = (FrameLayout.LayoutParams) lp;
                flp.gravity = Gravity.BOTTOM;
                int boffset = recyclerView.getBottom();
                int rootHeight = root.getHeight();
                flp.bottomMargin = rootHeight - boffset + DensityUtil.dp2px(BaseApplication.getContext(), 8f);
                flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                indicator.setLayoutParams(flp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams  llp = (LinearLayout.LayoutParams) lp;
                llp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                llp.height = DensityUtil.dp2px(BaseApplication.getContext(), 36f);
                llp.topMargin = -llp.height;
                indicator.setLayoutParams(llp);
            }
        }
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the badge only when scrolling stops with the final row fully visible; a partly visible
     * last row is not enough.
     */
    public final void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE  // 滚动空闲状态
                        && lastCompletelyVisiblePosition() == itemCount() - 1) // 最后一项完成可视
                {
                    hideIndicator();
                }
            }

        });
    }

    public final int lastIndex() {
        return itemCount() - 1;
    }

    public final int itemCount() {
        return adapter.getItemCount();
    }

    public final int lastCompletelyVisiblePosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Returns null until showIndicator has added the badge to the parent.
     */
    public final TextView findIndicatorView() {
        ViewGroup root = (ViewGroup) recyclerView.getParent();
        TextView indicator = root.findViewById(R.id.chat_news_id);
        return indicator;
    }

    /**
     * Resets unreadCount even when no badge exists, so the next batch that arrives off the bottom
     * counts from zero.
     */
    public final void hideIndicator(){
        unreadCount = 0;
        TextView indicator = findIndicatorView();
        if (indicator != null) {
            indicator.clearAnimation();
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the scheduler's loop and hides the badge; the badge view stays in the parent, set to
     * GONE.
     */
    @Override
    public void release() {
        hideIndicator();
        if(batcher != null)
            batcher.release();
    }

    /**
     * The order matters: the layout manager must exist before the scroll listener or any batch
     * calls isAtBottom, and the scheduler starts last so its first tick finds everything in place.
     */
    public void init() {
        setupRecyclerView();
        attachScrollListener();
        startBatcher();
    }

    /**
     * Replaces batcher with a new scheduler that reads the current interval; play posts its first
     * tick at once.
     */
    public final void startBatcher(){
        batcher = new BatchScheduler<>(this,this.interval);
        batcher.play();
    }

    /**
     * Calling this again would add a second SpacingDecoration and double the gaps.
     */
    public final void setupRecyclerView() {
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        layoutManager = new LinearLayoutManager(BaseApplication.getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
    }

    public void setAdapter(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The last row counts as reached when any part of it is visible, unlike the scroll listener,
     * which needs it fully visible. With no visible rows and an empty adapter, both sides are -1,
     * so this returns true.
     */
    public final boolean isAtBottom() {
        return layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    /**
     * Example: 150 rows gives lastIndex 149, so 49 rows are removed from the front and 101 remain.
     */
    public final void trimOldItems(){
        int count = lastIndex();
        if(count > MAX_ITEMS){
           adapter.removeRange(0, count-MAX_ITEMS);
        }
    }

    /**
     * unreadCount resets at once, but the posted runnable reads the item count and visible
     * position only when it runs.
     */
    public final void scrollToBottom(){
        unreadCount = 0;
       recyclerView.post(new Runnable() {
           @Override
           public void run() {
               int itemCount = adapter.getItemCount();
               // Example with threshold 10: 200 rows and last visible row 120 give an offset of
               // 79, so the list jumps to row 189 and then smooth-scrolls to 199.
               int offset = itemCount - 1 - layoutManager.findLastVisibleItemPosition();
               // jump close to the end first so the smooth scroll stays short
               if (offset >=threshold) {
                   recyclerView.scrollToPosition(itemCount - 1 - threshold);
               }
               recyclerView.smoothScrollToPosition(itemCount - 1);
               hideIndicator();
           }
       });

    }

    /**
     * Negative values fall back to 400 ms and zero is accepted; the value applies only to a
     * scheduler created after this call.
     */
    public void setInterval(int interval){
        this.interval = interval < 0 ? DEFAULT_INTERVAL : interval;
    }
}
