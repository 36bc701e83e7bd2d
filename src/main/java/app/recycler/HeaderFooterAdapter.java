/*
 * Adapts a list of data items to a RecyclerView, with an optional header view at adapter position
 * 0 and an optional footer view at the last position; a data index becomes an adapter position by
 * adding one when a header is set. The mutators change data first, then send an insert or remove
 * notice plus a range-changed notice, because each bound row keeps its data index as its view tag
 * and must be rebound when indexes shift. Binding records each row's holder by data index, and a
 * click reads the tag back, updates the selection lists and the rows' selected states, and calls
 * onItemSelected. Once attached to a RecyclerView, optional scroll listeners request more data,
 * report the visible items, and save the scroll position that restoreScrollPosition reapplies
 * after a later layout. Subclasses supply bindItem and createItemViewHolder.
 */
package app.recycler;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.NonNull;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, DATA> extends
    RecyclerView.Adapter<VH> {

    /**
     * getItemViewType returns only these three values unless overridden, so createItemViewHolder
     * receives viewTypeItem for data rows.
     */
    public final int           viewTypeHeader   = 987654320;
    public final int           viewTypeFooter   = 987654321;
    public final int           viewTypeItem     = 987654322;
    /**
     * Maps a data index to the holder last bound for it. A recycled holder can stay under an old
     * index, which is why a previous holder's tag is checked before its row is cleared.
     */
    public final SparseArray<VH> holders          = new SparseArray<>();
    public final List<DATA>    selectedItems    = new ArrayList<>();
    /**
     * The list passed to the constructor is kept, not copied, so the mutators and replaceData
     * change the caller's list in place.
     */
    public       List<DATA>    data             = new ArrayList<>();
    public View headerView;
    public View footerView;
    public RecyclerView        recyclerView;
    /**
     * Records that enableLoadMore was called, so onAttachedToRecyclerView can install its listener
     * once a RecyclerView is known.
     */
    public boolean             loadMoreEnabled;
    /**
     * True when enableExposure ran before any RecyclerView was attached; the next attach then
     * installs the exposure listener.
     */
    public boolean             exposurePending;
    /**
     * Data index of the single selected row, or -1 when there is none. Only single-select clicks
     * and replaceData change it.
     */
    public int                 selectedPosition = -1;
    /**
     * Data index of the most recent click, whether or not that click left the row selected.
     * getSelectedItem and getSelectedPosition read this field, not selectedPosition.
     */
    public int                 lastClickedPosition = -1;
    /**
     * Data index that each replaceData call preselects; -1 turns this off.
     */
    public int                 initialPosition  = -1;
    /**
     * Listeners added through trackScrollListener, which are removed from the RecyclerView on
     * detach.
     */
    private final List<RecyclerView.OnScrollListener> attachedScrollListeners = new ArrayList<>();

    public HeaderFooterAdapter(List<DATA> data) {
        this.data = data;
    }

    public HeaderFooterAdapter() {
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void replaceData(List<DATA> items) {
        // Clearing and refilling keeps the same list object. A null or empty argument leaves data
        // empty.
        data.clear();
        if (items != null && !items.isEmpty()) {
            this.data.addAll(items);
        }
        lastClickedPosition = -1;
        selectedPosition = -1;
        selectedItems.clear();
        // initialPosition must be below the new size, or data.get throws. Example: initialPosition
        // 1 with three items selects the second item and sets both positions to 1.
        if (initialPosition >= 0 && !data.isEmpty()) {
            selectedItems.add(data.get(initialPosition));
            selectedPosition = lastClickedPosition = initialPosition;
        }
        // The full refresh rebinds every row, so all tags and selected states follow the new data.
        super.notifyDataSetChanged();
        if (restoreScrollEnabled)
            restoreScrollPosition();
    }

    public final void insertItem(int pos, DATA item) {
        // A pos equal to the size appends, and a larger pos is ignored without any notice. Adding
        // one turns the data index into an adapter position when a header occupies row 0.
        if (pos <= data.size()) {
            data.add(pos, item);
            if (this.headerView != null)
                pos++;
            super.notifyItemInserted(pos);
            // Rows after the change are rebound because their click tags hold data indexes. For
            // example, inserting at 2 into 4 items without a header marks rows 1 to 4 as changed.
            super.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0,
                data.size() + (this.headerView != null ? 1 : 0) - (pos > 0 ? pos - 1 : 0));
        }
    }

    public final void addItem(DATA item) {
        // Example: three items with a header put the new item at data index 3 and adapter position
        // 4, which is then reported as both inserted and changed.
        int size = data.size();
        data.add(size, item);
        if (this.headerView != null)
            size++;
        super.notifyItemInserted(size);
        super.notifyItemChanged(size);
    }

    public final void insertItems(int pos, List<DATA> items) {
        if (items != null && !items.isEmpty()) {
            if (pos <= data.size()) {
                data.addAll(pos, items);
                if (this.headerView != null)
                    pos++;
                super.notifyItemRangeInserted(pos, items.size());
                // The changed range starts one row before the insertion, so the row above is
                // rebound too, and runs to the end of the data rows.
                super.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0,
                    data.size() + (this.headerView != null ? 1 : 0) - (pos > 0 ? pos - 1 : 0));
            }
        }
    }

    public final void addItems(List<DATA> items) {
        if (items != null && !items.isEmpty()) {
            int size = data.size();
            data.addAll(size, items);
            if (this.headerView != null)
                size++;
            super.notifyItemRangeInserted(size, items.size());
            // Example without a header: five items plus three new ones report positions 5 to 7 as
            // inserted and rows 4 to 6 as changed.
            super.notifyItemRangeChanged(size > 0 ? size - 1 : 0, data.size() - size);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshAll() {
        // Rebinds every row without touching data or the selection.
        super.notifyDataSetChanged();
        if (restoreScrollEnabled)
            restoreScrollPosition();
    }

    public final void removeAt(int pos) {
        // Indexes at or past the end are ignored, and so is every call on an empty list.
        if (data.isEmpty() || pos >= data.size())
            return;
        data.remove(pos);
        if (this.headerView != null)
            pos++;
        super.notifyItemRemoved(pos);
        super.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0,
            data.size() + (this.headerView != null ? 1 : 0) - (pos > 0 ? pos - 1 : 0));
    }

    public final void removeObject(DATA item) {
        // indexOf compares with equals, so only the first equal element is removed.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            if (this.headerView != null)
                index++;
            super.notifyItemRemoved(index);
            super.notifyItemRangeChanged(index > 0 ? index - 1 : 0,
                data.size() + (this.headerView != null ? 1 : 0) - (index > 0 ? index - 1 : 0));
        }
    }

    public final void removeItems(List<DATA> items) {
        if (items == null || items.isEmpty() || data.isEmpty())
            return;
        // Nothing is removed unless every requested item is present. This is checked with a
        // HashSet built from data, so items need consistent equals and hashCode.
        HashSet<DATA> set = new HashSet<>(data);
        if (!set.containsAll(items))
            return;
        int minIndex = Integer.MAX_VALUE;
        for (DATA dat : items) {
            // Each item is removed where it sits after the earlier removals, and its notice uses
            // that current index. Example: with data a, b, c, d and items c, a, removals happen at
            // 2 and then at 0, minIndex becomes 0, and rows from 0 onward are rebound.
            int index = data.indexOf(dat);
            minIndex = Math.min(minIndex, index);
            data.remove(dat);
            if (this.headerView != null)
                index++;
            super.notifyItemRemoved(index);
        }

        if (this.headerView != null)
            minIndex++;
        super.notifyItemRangeChanged(minIndex > 0 ? minIndex - 1 : 0,
            data.size() + (this.headerView != null ? 1 : 0) - (minIndex > 0 ? minIndex - 1 : 0));
    }

    public final void removeRange(int pos, int count) {
        // Calls with pos past the end, or with count not below the size, are ignored. pos + count
        // must not exceed the size, or remove throws.
        if (data.isEmpty() || pos >= data.size() || count >= data.size())
            return;
        // Removing at pos count times works because each removal shifts the next element down into
        // pos.
        for (int i = pos; i < pos + count; i++) {
            data.remove(pos);
        }
        if (this.headerView != null)
            pos++;
        super.notifyItemRangeRemoved(pos, count);
        super.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0,
            data.size() + (this.headerView != null ? 1 : 0) - (pos > 0 ? pos - 1 : 0));

    }

    public final void setItem(int pos, DATA item) {
        if (pos >= data.size()) {
            return;
        }
        // A null item leaves the element in place, but the row is still reported changed and
        // rebound.
        if (item != null)
            data.set(pos, item);
        if (this.headerView != null)
            pos++;
        super.notifyItemChanged(pos);
    }

    public final void replaceRange(int pos, List<DATA> items) {
        if (items == null || items.isEmpty() || pos >= data.size()) {
            return;
        }
        // When the new items fit, existing elements are overwritten and nothing is inserted.
        if (pos + items.size() <= data.size()) {
            for (int i = 0; i < items.size(); i++) {
                data.set(pos + i, items.get(i));
            }
        } else {
            // Example: five items, pos 3 and four new items give itemCount 2. Indexes 3 and 4 are
            // overwritten, the last two new items are appended, and data positions 5 and 6 are
            // reported inserted, shifted by one when there is a header.
            int itemCount = pos + items.size() - data.size();
            for (int i = 0; i < items.size() - itemCount; i++) {
                data.set(pos + i, items.get(i));
            }
            List<DATA> itemsLeft = items.subList(items.size() - itemCount, items.size());
            data.addAll(itemsLeft);
            super.notifyItemRangeInserted(data.size() - itemCount + (this.headerView != null ? 1 : 0), itemCount);
        }
        if (this.headerView != null)
            pos++;
        // The changed range starts one row before pos and covers items.size() rows.
        super.notifyItemRangeChanged(pos > 0 ? pos - 1 : 0, items.size());

    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        if (recyclerView != null) {
            // The listener is tracked so that detaching removes it. Without an attached
            // RecyclerView only the flag is set, and attachment installs the listener later.
            recyclerView.addOnScrollListener(trackScrollListener(new RecyclerView.OnScrollListener() {
                public int lastDx;

                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                    // Expects a LinearLayoutManager. itemCount includes header and footer rows, so
                    // with a footer set the footer must be the last visible row.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = rv.getAdapter().getItemCount();

                    // More data is requested only when scrolling stops with the final adapter row
                    // visible and the last recorded scroll step positive.
                    if ((itemCount - 1) == lastVisibleItemPos && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastDx > 0) {
                        onLoadMore();
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The dy of each onScrolled call is stored here, so the idle check sees the
                    // vertical direction of the latest step.
                    this.lastDx = dy;
                    super.onScrolled(recyclerView, dx, dy);
                }
            }));
        }
    }

    /**
     * Does nothing here; an override can append the next page with addItems.
     */
    public void onLoadMore() {
    }

    public void enableExposure() {
        if (recyclerView != null) {
            exposurePending = false;
            // Runs on every scroll state change, including the start of a drag, and reports
            // whatever is visible at that moment.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                        ArrayList<VH> viewHolders = new ArrayList<>();
                        ArrayList<DATA> items = new ArrayList<>();
                        // Header and footer rows are skipped and adapter positions are converted
                        // to data indexes.
                        for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
                            if ((headerView != null && i == 0) || (footerView != null && i == getItemCount() - 1))
                                continue;
                            viewHolders.add(getViewHolderAt(i));
                            items.add(data.get(headerView != null ? i - 1 : i));
                        }
                        onExposure(viewHolders, items, firstVisibleItemPos, lastVisibleItemPos);
                    } else if (lm instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
                        // For staggered grids, only the first span's first and last visible
                        // positions are used.
                        int first = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()])[0];
                        int last = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()])[0];
                        ArrayList<VH> viewHolders = new ArrayList<>();
                        ArrayList<DATA> items = new ArrayList<>();
                        for (int i = first; i <= last; i++) {
                            if ((headerView != null && i == 0) || (footerView != null && i == getItemCount() - 1))
                                continue;
                            // When a row has no holder on screen, getViewHolderAt binds a detached
                            // one, so each reported item comes with a holder.
                            viewHolders.add(getViewHolderAt(i));
                            items.add(data.get(headerView != null ? i - 1 : i));
                        }
                        onExposure(viewHolders, items, first, last);
                    }
                }
            });
        } else {
            exposurePending = true;
        }
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    public void onExposure(ArrayList<VH> holders, ArrayList<DATA> items, int startPos, int endPos) {
    }

    public boolean restoreScrollEnabled;

    public final void enableScrollRestore() {
        this.restoreScrollEnabled = true;
    }

    public boolean stableIds = true;

    /**
     * setHasStableIds throws while the adapter has registered observers, so this must be enabled
     * before the adapter is set on a RecyclerView. Enabling also turns off change animations and
     * then removes the item animator entirely, while disabling only changes the flag that
     * getItemId reads.
     */
    public void setStableIds(RecyclerView recyclerView, boolean stable) {
        this.stableIds = stable;
        if (stable) {
            setHasStableIds(true);
            final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                animator.setChangeDuration(0L);
            }
            recyclerView.setItemAnimator(null);
        }
    }

    /**
     * Lets a second click on the selected row clear a single selection.
     */
    public boolean allowDeselect;

    public void setAllowDeselect(boolean allow) {
        this.allowDeselect = allow;
    }

    /**
     * Specify if user can select multi-items
     */
    public boolean multiSelect;

    public void setMultiSelect(boolean allow) {
        this.multiSelect = allow;
    }

    /**
     * 头部布局
     */
    public void addHeaderView(View headerView) {
        // All data rows shift down by one. Setting a header a second time refreshes the header
        // row instead.
        boolean hadHeader = this.headerView != null;
        this.headerView = headerView;
        if (hadHeader)
            super.notifyItemChanged(0);
        else
            super.notifyItemInserted(0);
    }

    /**
     * Adapter position of the first visible row and that row's top in pixels, saved by the scroll
     * listener added in onAttachedToRecyclerView. Both start at 0.
     */
    public int savedPosition;
    public int savedOffset;

    public final void restoreScrollPosition() {
        if (recyclerView != null) {
            // Scrolling waits for the next global layout, so it applies to the rows from the
            // latest notify, and is posted so it runs after that layout pass.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.post(() -> {
                        // Restore the position and offset of the scroll
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(savedPosition, savedOffset);
                        } else if (lm instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(savedPosition, savedOffset);
                        }
                    });
                    // Removing the listener makes each call restore only once; otherwise every
                    // later layout would jump back to the saved position.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Performs a click action on a item
     */
    public final void clickItem(int pos) {
        // pos is a data index, because holders is keyed that way. Nothing happens unless a holder
        // has been bound for that index.
        if (pos >= 0 && holders.get(pos) != null && getItemCount() > 0)
            holders.get(pos).itemView.performClick();
    }

    public final void handleItemClick(View v) {
        if (data.size() == 0)
            return;
        // The tag holds the data index set in onBindViewHolder, not the adapter position.
        Integer index = (Integer) v.getTag();
        lastClickedPosition = index;
        DATA item = data.get(index);
        // Single select moves the selected state. Clicking the same row clears it only when
        // allowDeselect is set, and a cleared row leaves selectedPosition at -1.
        if (!multiSelect) {
            if (selectedPosition >= 0) {
                // Example: with row 2 selected, a click on row 5 leaves only item 5 in
                // selectedItems and selects row 5. Row 2 is cleared only if its holder still
                // carries tag 2.
                if (selectedPosition != index) {
                    selectedItems.clear();
                    selectedItems.add(item);
                    holders.get(index).itemView.setSelected(true);
                    VH previous = holders.get(selectedPosition);
                    if (previous != null && Integer.valueOf(selectedPosition).equals(previous.itemView.getTag()))
                        previous.itemView.setSelected(false);
                } else {
                    if (allowDeselect) {
                        selectedItems.clear();
                        holders.get(index).itemView.setSelected(false);
                    }
                }
            } else {
                selectedItems.add(item);
                holders.get(index).itemView.setSelected(true);
            }
            selectedPosition = selectedItems.isEmpty() ? -1 : index;
        } else {
            // Multi-select toggles the clicked item, matched by equals, and leaves
            // selectedPosition untouched.
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
                holders.get(index).itemView.setSelected(true);
            } else {
                selectedItems.remove(item);
                holders.get(index).itemView.setSelected(false);
            }
        }
        // onItemSelected also fires for clicks that deselect a row, and for repeat clicks ignored
        // when allowDeselect is off.
        onItemSelected(holders.get(index), v, index, item);
    }

    public void onItemSelected(VH holder, View view, int pos, DATA data) {
    }

    public void onPositionChanged(int oldPosition, int newPosition) {
    }

    public void onDataReset() {
    }

    /**
     * 尾部布局
     */
    public void addFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set first, so getItemCount already counts the footer and the last position
        // is the new row.
        super.notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        int count;
        // Example: four items with both a header and a footer give six rows.
        count = data.size();
        if (headerView != null)
            count++;
        if (footerView != null)
            count++;
        return count;
    }

    @Override
    public long getItemId(int position) {
        // With stableIds set, each row's id is its adapter position.
        if (stableIds)
            return position;
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header or footer every row is a data row; otherwise position 0 is the header
        // and the last position is the footer.
        if (headerView == null && footerView == null)
            return viewTypeItem;

        if (headerView != null && position == 0) {
            return viewTypeHeader;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return viewTypeFooter;
        }
        return viewTypeItem;
    }

    public List<DATA> getData() {
        return data;
    }

    /**
     * Reflect item selection
     */
    public List<DATA> getSelectedItems() {
        return selectedItems;
    }

    /**
     * @return the item currently selected.
     */
    public DATA getSelectedItem() {
        // Returns the last clicked item even when that click cleared its selection. It is null
        // before any click, and after a replaceData call that has no initial position.
        if (lastClickedPosition == -1) {
            return null;
        }
        return data.get(lastClickedPosition);
    }

    public int getSelectedPosition() {
        return lastClickedPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The field is set first because enableLoadMore and enableExposure install listeners only
        // when it is non-null.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
        if (this.loadMoreEnabled) {
            enableLoadMore();
        }
        if (exposurePending) {
            enableExposure();
        }
        if (restoreScrollEnabled) {
            // Saves the first visible row and its top on every scroll state change, for
            // restoreScrollPosition to use.
            recyclerView.addOnScrollListener(trackScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    // Save the current position and offset
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                        savedPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View firstVisibleView = lm.findViewByPosition(savedPosition);
                        if (firstVisibleView != null) {
                            savedOffset = firstVisibleView.getTop();
                        }
                    } else if (lm instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                        savedPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(
                            new int[staggeredGridLayoutManager.getSpanCount()])[0];
                        // Only the first span's position is used
                        View firstVisibleView = lm.findViewByPosition(savedPosition);
                        if (firstVisibleView != null) {
                            savedOffset = firstVisibleView.getTop();
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Listeners recorded by trackScrollListener are removed and the record is cleared, so a
        // later attach starts from an empty list.
        for (RecyclerView.OnScrollListener listener : attachedScrollListeners)
            recyclerView.removeOnScrollListener(listener);
        attachedScrollListeners.clear();
    }

    private RecyclerView.OnScrollListener trackScrollListener(RecyclerView.OnScrollListener listener) {
        attachedScrollListeners.add(listener);
        return listener;
    }

    public abstract void bindItem(VH holder, int position, DATA item);

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer rows need no binding, because their holders wrap the supplied views
        // directly.
        if (getItemViewType(position) == viewTypeItem) {
            // From here on position is the data index; the holder entry, the tag and the selected
            // state are all keyed by it.
            if (headerView != null)
                position--;
            bindClickListener(holder);
            holders.put(position, holder);
            holder.itemView.setTag(position);
            // Selection is restored from selectedItems by equals, so a recycled view does not keep
            // a selected state from its earlier row.
            if (selectedItems.contains(data.get(position))) {
                holders.get(position).itemView.setSelected(true);
            } else {
                holders.get(position).itemView.setSelected(false);
            }
            bindItem(holder, position, data.get(position));
        }
    }

    /**
     * click on a item
     */
    public void clickItemDelayed(int position) {
        // Posting defers the click to a later main-thread message. Without an attached
        // RecyclerView the call does nothing.
        if (recyclerView != null)
            recyclerView.post(() -> clickItem(position));
    }

    public final void bindClickListener(VH holder) {
        holder.itemView.setOnClickListener(view -> handleItemClick(view));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == viewTypeHeader) {
            // The header or footer view itself becomes the holder's item view; the cast to VH is
            // unchecked.
            return (VH) new RecyclerView.ViewHolder(this.headerView) {
            };
        } else if (footerView != null && viewType == viewTypeFooter) {
            return (VH) new RecyclerView.ViewHolder(this.footerView) {
            };
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }


    /**
     * Get view holder by position of original data
     */
    public VH getViewHolderAt(int pos) {
        // pos is an adapter position, since it is passed to findViewHolderForAdapterPosition and
        // onBindViewHolder. Without an attached RecyclerView, null is returned.
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            // For a row that is not on screen, a new holder is created and bound, which also
            // records it in holders and sets its tag. It is then measured at the list's width with
            // free height and laid out, so its size can be read.
            holder = createViewHolder(recyclerView, getItemViewType(pos));
            onBindViewHolder((VH) holder, pos);
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0,
                holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        }

        return (VH) holder;

    }

}
