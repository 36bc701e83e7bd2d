/*
 * Builds a fixed emoticon tab for the chat input. It reads two parallel resource arrays, one of
 * sticker images and one of descriptions, and splits the resulting list into pages of eight. Each
 * page is shown as a grid inside a ViewPager2, with a page indicator below it. BearPagerAdapter
 * turns the shared stickers list into pages and hands each page's sublist to a new
 * BearGridAdapter, which fills MyGridItemView cells. The view is rebuilt on each createView call.
 * The stickers are visible only to a blogger or a user at VIP level 3 or above; other users see
 * the unlock prompt instead.
 */
package eu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.emoticon.MyGridItemView;
import com.jallalor.trimo.rongim.emoticon.MyIndicatorView;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.NewAddPanelBean;
import com.jallalor.yyhj_lib.util.CommonHelper;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

public class BearStickerTab implements IEmoticonTab {
    public TextView nameView;
    public TextView expireView;
    public MyIndicatorView indicator;
    /**
     * Filled by createView and shared by reference with the pager adapter, so every page's sublist
     * is a view onto this list.
     */
    public List<NewAddPanelBean> stickers = new ArrayList<>();
    /**
     * Returned by getEditInfo; nothing in this class posts a value to it.
     */
    public MutableLiveData<String> editInfo = new MutableLiveData<>();

    @Override
    public void onTableSelected(int tab) {

    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(io.rong.imkit.R.drawable.rc_tab_bear);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup root) {
        // The root argument is ignored; the pager view is inflated with no parent.
        return createView(context);
    }

    public View createView(Context context) {
        // Inflated with a null parent, so the layout root's own layout parameters are dropped and
        // the caller decides how the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_my_indicator_pages, null);
        ViewPager2 viewPager = view.findViewById(io.rong.sight.R.id.sticker_view_pager);
        nameView = view.findViewById(io.rong.imkit.R.id.tv_name);
        expireView = view.findViewById(R.id.tv_expire_time);

        nameView.setText(context.getString(R.string.small_bear));
        expireView.setText(context.getString(io.rong.imkit.R.string.expire_time_s, context.getString(R.string.perpetual)));

        // Cleared first because the list is a field: without this, a second createView would
        // append the stickers again and double the pages.
        stickers.clear();
        // Both arrays are looked up by name at runtime. The description array is read with the
        // same index, so it must have at least as many entries as the image array.
        TypedArray ids = context.getResources().obtainTypedArray(context.getResources().getIdentifier("rc_bear_stickers_res", "array", context.getPackageName()));
        TypedArray descriptions = context.getResources().obtainTypedArray(context.getResources().getIdentifier("rc_bear_stickers_description", "array", context.getPackageName()));

        // Pre-incrementing from -1 visits i = 0 through length - 1. getResourceId falls back to -1
        // for an entry that is not a resource reference.
        for (int i = -1; ++i < ids.length(); ) {
            stickers.add(new NewAddPanelBean(ids.getResourceId(i, -1), descriptions.getString(i), ""));
        }
        // Both TypedArrays are recycled only after the loop, because reading one after recycle is
        // an error.
        ids.recycle();
        descriptions.recycle();

        BearPagerAdapter stickerPagerAdapter = new BearPagerAdapter(stickers);

        viewPager.setAdapter(stickerPagerAdapter);

        // 监听页面变化
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reads the indicator field at call time, so it sees the view assigned below even
                // though the callback is registered first.
                getIndicator(BearStickerTab.this).setSelect(position);
            }
        });

        // 获取并设置 Indicator
        indicator = view.findViewById(io.rong.sight.R.id.indicator_view);
        // One indicator mark per page; for example, 20 stickers give 3 marks.
        indicator.setCount(stickerPagerAdapter.getItemCount());
        LinearLayout llBear = view.findViewById(R.id.ll_bear);
        LinearLayout llVipUnlock = view.findViewById(R.id.ll_vip_unlock);
        TextView tvUnderstandVipPermission = view.findViewById(R.id.tv_understand_vip_permissions);
        tvUnderstandVipPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link passes the tab's context to VIPExclusiveActivity.newInstance.
                VIPExclusiveActivity.newInstance(context);
            }
        });
        int vipLevel = SharedManager.getInstance(context).getSaveUserVipLevel();
        int isBlogger = SharedManager.getInstance(context).getIsBlogger();
        // 博主或 VIP 等级 >= 3 显示表情，否则显示解锁提示
        CommonHelper.setViewVisibility(llVipUnlock, (isBlogger == 1 || vipLevel >= 3) ? View.GONE : View.VISIBLE);
        // Example: vipLevel 2 with isBlogger 0 keeps both prompt layouts visible and hides the
        // pager and indicator. isBlogger 1 at level 0 does the reverse.
        CommonHelper.setViewVisibility(llBear, (isBlogger == 1 || vipLevel >= 3) ? View.GONE : View.VISIBLE);
        CommonHelper.setViewVisibility(viewPager, (isBlogger == 1 || vipLevel >= 3) ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(indicator, (isBlogger == 1 || vipLevel >= 3) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public LiveData<String> getEditInfo() {
        return editInfo;
    }

    @Override
    public int getPropid() {
        // 0 marks a built-in tab with no prop behind it.
        return 0;
    }

    /**
     * Pages the shared list into groups of pageSize, and each page is one GridView.
     */
    public class BearPagerAdapter extends RecyclerView.Adapter<BearPageHolder> {
        public static final int pageSize = 8;
        public List<NewAddPanelBean> stickers;

        public BearPagerAdapter(List<NewAddPanelBean> stickers) {
            this.stickers = stickers;
        }

        @NonNull
        @Override
        public BearPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The page layout's root must be a GridView for this cast. attachToRoot is false
            // because RecyclerView adds the holder view itself.
            GridView grid = (GridView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_my_indicator_page, parent, false);

            return new BearPageHolder(parent.getContext(), grid);
        }

        @Override
        public void onBindViewHolder(@NonNull BearPageHolder holder, int position) {
            // A fresh grid adapter is set on each bind, so a recycled holder shows only the
            // sublist for its new position.
            holder.grid.setAdapter(new BearGridAdapter(holder.context, getStickersForPage(position)));
        }

        @Override
        public int getItemCount() {
            // Ceiling division: 20 stickers give 19 / 8 + 1 = 3 pages. With an empty list, Java
            // truncates -1 / 8 to 0, so one empty page is still reported.
            return (stickers.size() - 1) / pageSize + 1;
        }

        private List<NewAddPanelBean> getStickersForPage(int page) {
            int start = page * pageSize;
            // Example: page 2 of 20 stickers gives start 16 and end min(24, 20) = 20, so four
            // items. subList returns a view backed by stickers, so stickers must not change size
            // while a grid holds it.
            int end = Math.min(start + pageSize, stickers.size());
            return stickers.subList(start, end);
        }
    }

    public class BearGridAdapter extends BaseAdapter {

        public Context context;
        public List<NewAddPanelBean> stickers;

        public BearGridAdapter(Context context, List<NewAddPanelBean> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public Object getItem(int position) {
            if (stickers != null)
                return stickers.get(position);

            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when one is given. That cell is a MyGridItemView, because
            // this adapter creates no other view type.
            convertView = convertView == null ? new MyGridItemView(context) : convertView;

            ((MyGridItemView) convertView).setSticker(stickers.get(position));

            return convertView;
        }

    }

    public class BearPageHolder extends RecyclerView.ViewHolder {

        public Context context;

        public GridView grid;

        /**
         * Keeps the parent's context so the bind step can build the grid adapter with it.
         */
        public BearPageHolder(Context context, @NonNull GridView grid) {
            super(grid);
            this.context = context;
            this.grid = grid;
        }
    }

    public static MyIndicatorView getIndicator(BearStickerTab tab) {
        // Static accessor that the page callback uses to read the current indicator field.
        return tab.indicator;
    }
}
