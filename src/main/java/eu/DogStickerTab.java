/*
 * Builds a second fixed emoticon tab that works the same way as the bear tab, with its own layout,
 * icon, name string and resource arrays. createView reads the image and description arrays into
 * the stickers list and pages that list eight at a time through DogPagerAdapter. Each page's
 * sublist goes to a DogGridAdapter of MyGridItemView cells. A ViewPager2 callback keeps the
 * indicator on the selected page. The grid is shown only to a blogger or to a user at VIP level 3
 * or above; otherwise the unlock prompt layouts stay visible.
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

public class DogStickerTab implements IEmoticonTab {

    public TextView nameView;
    public TextView expireView;
    public MyIndicatorView indicator;
    /**
     * Shared by reference with the pager adapter, whose pages are sublist views of it.
     */
    public List<NewAddPanelBean> stickers = new ArrayList<>();
    /**
     * Exposed through getEditInfo; no code here sets a value on it.
     */
    public MutableLiveData<String> editInfo = new MutableLiveData<>();

    @Override
    public void onTableSelected(int tab) {

    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(io.rong.imkit.R.drawable.rc_tab_dog);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup root) {
        // root is not used; createView inflates without a parent.
        return createView(context);
    }

    public View createView(Context context) {
        // A null parent means the layout root's layout parameters are discarded, and the host
        // attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_my_indicator_pages_dog, null);
        ViewPager2 viewPager = view.findViewById(io.rong.sight.R.id.sticker_view_pager);
        nameView = view.findViewById(io.rong.imkit.R.id.tv_name);
        expireView = view.findViewById(R.id.tv_expire_time);

        nameView.setText(context.getString(R.string.small_dog));
        expireView.setText(context.getString(io.rong.imkit.R.string.expire_time_s, context.getString(R.string.perpetual)));
        // Emptied before reloading so that repeated createView calls do not duplicate the stickers
        // and their pages.
        stickers.clear();
        // The arrays are found by name. The description at index i belongs to the image at index
        // i, so the description array must not be shorter than the image array.
        TypedArray ids = context.getResources().obtainTypedArray(context.getResources().getIdentifier("rc_dog_stickers_res", "array", context.getPackageName()));
        TypedArray descriptions = context.getResources().obtainTypedArray(context.getResources().getIdentifier("rc_dog_stickers_description", "array", context.getPackageName()));

        // i runs from 0 to length - 1. A non-resource entry yields id -1.
        for (int i = -1; ++i < ids.length(); ) {
            stickers.add(new NewAddPanelBean(ids.getResourceId(i, -1), descriptions.getString(i), ""));
        }
        // Recycled only after both arrays have been fully read; using one after recycle is an
        // error.
        ids.recycle();
        descriptions.recycle();

        DogPagerAdapter stickerPagerAdapter = new DogPagerAdapter(stickers);

        viewPager.setAdapter(stickerPagerAdapter);

        // 监听页面变化
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reads the indicator field when a page is selected, so it uses the view assigned
                // after registration.
                getIndicator(DogStickerTab.this).setSelect(position);
            }
        });

        // 获取并设置 Indicator
        indicator = view.findViewById(io.rong.sight.R.id.indicator_view);
        // The mark count equals the page count; for example, 9 stickers give 2.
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
        // For example, a non-blogger at vipLevel 3 gets the pager and indicator, and both prompt
        // layouts are hidden. At vipLevel 2, the prompts stay visible instead.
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
        // 0 means this tab is not tied to a prop.
        return 0;
    }

    public class DogPagerAdapter extends RecyclerView.Adapter<DogPageHolder> {
        public static final int pageSize = 8;
        public List<NewAddPanelBean> stickers;

        public DogPagerAdapter(List<NewAddPanelBean> stickers) {
            this.stickers = stickers;
        }

        @NonNull
        @Override
        public DogPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The page layout's root has to be a GridView. It is not attached here because
            // RecyclerView attaches holder views.
            GridView grid = (GridView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_my_indicator_page, parent, false);

            return new DogPageHolder(parent.getContext(), grid);
        }

        @Override
        public void onBindViewHolder(@NonNull DogPageHolder holder, int position) {
            // Each bind installs a new grid adapter, so a reused holder shows its new page's
            // sublist.
            holder.grid.setAdapter(new DogGridAdapter(holder.context, getStickersForPage(position)));
        }

        @Override
        public int getItemCount() {
            // Rounds up: 17 stickers give 16 / 8 + 1 = 3 pages. An empty list gives -1 / 8 + 1 =
            // 1, a single empty page, because Java integer division truncates toward zero.
            return (stickers.size() - 1) / pageSize + 1;
        }

        public final List<NewAddPanelBean> getStickersForPage(int page) {
            int start = page * pageSize;
            int end = Math.min(start + pageSize, stickers.size());
            // For page 1 of 9 stickers, start is 8 and end is min(16, 9) = 9, so one item. The
            // sublist is backed by stickers, which must keep its size while the page is shown.
            return stickers.subList(start, end);
        }
    }

    public class DogGridAdapter extends BaseAdapter {

        public Context context;
        public List<NewAddPanelBean> stickers;

        public DogGridAdapter(Context context, List<NewAddPanelBean> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            // A null list shows no cells.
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
            // All cells share id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused. It can only be a MyGridItemView, since that is the
            // only view this adapter creates.
            convertView = convertView == null ? new MyGridItemView(context) : convertView;

            ((MyGridItemView) convertView).setSticker(stickers.get(position));

            return convertView;
        }

    }

    public class DogPageHolder extends RecyclerView.ViewHolder {

        public Context context;

        public GridView grid;

        /**
         * Holds the parent's context so onBindViewHolder can create the grid adapter with it.
         */
        public DogPageHolder(Context context, @NonNull GridView grid) {
            super(grid);
            this.context = context;
            this.grid = grid;
        }
    }

    public static MyIndicatorView getIndicator(DogStickerTab tab) {
        // Static accessor the page-change callback uses to read the indicator field.
        return tab.indicator;
    }
}
