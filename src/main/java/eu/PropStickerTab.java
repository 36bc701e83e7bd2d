/*
 * Builds an emoticon tab for one sticker prop the user holds, with stickers fetched from the
 * server instead of read from resources. setProp stores the prop and its id. attach stores the
 * context and repository and starts loadStickers, which requests the sticker list for propId and
 * rebuilds the stickers list from the reply. Either createView or the load reply can run first.
 * Whichever finds both the stickers and the pager present installs a PropPagerAdapter and wires
 * the indicator. PropPagerAdapter pages the list eight at a time into PropGridAdapter grids of
 * MyGridItemView cells.
 */
package eu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserStickerListBean;
import com.jallalor.networklib.bean.UserStickerPropsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.emoticon.MyGridItemView;
import com.jallalor.trimo.rongim.emoticon.MyIndicatorView;
import com.jallalor.yyhj_lib.model.NewAddPanelBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

public class PropStickerTab implements IEmoticonTab {

    public TextView nameView;
    public TextView expireView;
    public MyIndicatorView indicator;
    /**
     * Set by createView. loadStickers installs its adapter here only when this is already
     * non-null.
     */
    public ViewPager2 pager;
    /**
     * Source of the expiry shown in createView. Expiry is in seconds, and 0 means no expiry.
     */
    public UserStickerPropsBean.ListBean prop;
    /**
     * Set by attach. loadStickers reads it to pick the sticker-name language.
     */
    public Context context;
    public AppApiRepository presenter;
    public List<NewAddPanelBean> stickers = new ArrayList<>();
    public MutableLiveData<String> editInfo = new MutableLiveData<>();
    /**
     * Copied from the prop in setProp. It stays 0 when no prop is set; createView treats 0 as no
     * real prop and hides the name.
     */
    public int propId = 0;

    /**
     * Does nothing until attach has set presenter, so attach must come before any load.
     */
    public final void loadStickers() {
        if (presenter != null) {
            presenter.getUserStickerList(propId, new AppApiRepository.ResultCallback<BaseBean<UserStickerListBean>>() {
                @Override
                public void onSuccess(BaseBean<UserStickerListBean> data) {
                    if (data != null) {
                        UserStickerListBean stickerListBean = data.getData();
                        if (stickerListBean != null) {
                            List<UserStickerListBean.ListBean> stickerList = stickerListBean.getList();
                            if (stickerList != null) {
                                // The list is cleared only once a non-null list has arrived, so a
                                // reply with no data keeps the stickers from an earlier load.
                                stickers.clear();
                                for (UserStickerListBean.ListBean s : stickerList) {
                                    // 优先使用当前语言的名称
                                    String language = AppUtil.LanguageCode(getContext(PropStickerTab.this));
                                    Map<String, String> names = s.getName_list();
                                    String name = s.getName();
                                    // Example: with language "en" and a name_list holding "en",
                                    // that entry replaces getName(); otherwise the default name is
                                    // kept.
                                    if (names != null && names.containsKey(language)) {
                                        name = names.get(language);
                                    }
                                    String url = s.getImage();
                                    // Resource id 0 and the image URL: these stickers are loaded
                                    // from a URL, not from a drawable.
                                    NewAddPanelBean stickersBean = new NewAddPanelBean(0, name, url);
                                    stickers.add(stickersBean);
                                }

                                PropPagerAdapter stickerPagerAdapter = new PropPagerAdapter(stickers);
                                // If createView has not run yet, the adapter is only built here
                                // and dropped. createView will then build its own from the filled
                                // stickers list.
                                if (getPager(PropStickerTab.this) != null && getIndicator(PropStickerTab.this) != null) {
                                    getPager(PropStickerTab.this).setAdapter(stickerPagerAdapter);

                                    // 监听页面变化
                                    getPager(PropStickerTab.this).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            getIndicator(PropStickerTab.this).setSelect(position);
                                        }
                                    });
                                    // 设置 Indicator
                                    getIndicator(PropStickerTab.this).setCount(stickerPagerAdapter.getItemCount());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    // A failed request shows the error's display message, and stickers is left as
                    // it was.
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup root) {
        return createView(context);
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        // This tab supplies no icon drawable.
        return null;
    }

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_my_indicator_pages, null);
        pager = view.findViewById(io.rong.sight.R.id.sticker_view_pager);
        indicator = view.findViewById(io.rong.sight.R.id.indicator_view);
        // The adapter is set here only if a load has already finished. Otherwise the pager stays
        // empty until loadStickers' reply sets it.
        if (!stickers.isEmpty()) {
            PropPagerAdapter stickerPagerAdapter = new PropPagerAdapter(stickers);
            pager.setAdapter(stickerPagerAdapter);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setSelect(position);
                }
            });
            indicator.setCount(stickerPagerAdapter.getItemCount());
        }
        nameView = view.findViewById(io.rong.imkit.R.id.tv_name);
        expireView = view.findViewById(R.id.tv_expire_time);
        if (prop != null) {
            // The server value is in seconds; multiplying by 1000L gives milliseconds as a long,
            // for comparison with currentTimeMillis.
            long expires = prop.getExpire_time() * 1000L;
            long nowMs = System.currentTimeMillis();
            // When the prop has already expired, neither view is touched and both keep the
            // layout's visibility.
            if (expires == 0 || expires > nowMs) {
                // Name and expiry are shown only for a real prop id above 0, and the expiry only
                // for a prop that expires.
                CommonHelper.setViewVisibility(nameView, propId > 0 ? View.VISIBLE : View.GONE);
                CommonHelper.setViewVisibility(expireView, propId > 0 && expires != 0 ? View.VISIBLE : View.GONE);
                if (propId > 0) {
                    nameView.setText(SaveJsonUtil.getPropNameById(context, propId));
                    // Formats the expiry in milliseconds as a date through DateUtil.
                    expireView.setText(context.getString(io.rong.imkit.R.string.expire_time_s, DateUtil.getDateToDate(expires)));
                }
            }
        }
        return view;
    }

    public void attach(Context context, AppApiRepository presenter) {
        this.context = context;
        this.presenter = presenter;
        // Loading starts as soon as the tab is attached, before any view exists.
        loadStickers();
    }

    @Override
    public LiveData<String> getEditInfo() {
        return editInfo;
    }

    @Override
    public int getPropid() {
        // The prop id set by setProp, or 0 before a prop is set.
        return propId;
    }

    public void setProp(UserStickerPropsBean.ListBean p) {
        prop = p;
        // A null prop clears prop but leaves propId at its earlier value.
        if (p != null) {
            propId = p.getPropid();
        }
    }

    @Override
    public void onTableSelected(int tab) {

    }

    public class PropPagerAdapter extends RecyclerView.Adapter<PropPageHolder> {
        public static final int pageSize = 8;
        public List<NewAddPanelBean> stickers;

        public PropPagerAdapter(List<NewAddPanelBean> stickers) {
            this.stickers = stickers;
        }

        @NonNull
        @Override
        public PropPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GridView grid = (GridView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_my_indicator_page, parent, false);

            return new PropPageHolder(parent.getContext(), grid);
        }

        @Override
        public void onBindViewHolder(@NonNull PropPageHolder holder, int position) {
            // Each bind gives the grid a new adapter over this position's sublist.
            holder.grid.setAdapter(new PropGridAdapter(holder.context, getStickersForPage(position)));
        }

        @Override
        public int getItemCount() {
            // Rounds up: 9 stickers give 8 / 8 + 1 = 2 pages. An empty list still gives 1 page,
            // since -1 / 8 truncates to 0.
            return (stickers.size() - 1) / pageSize + 1;
        }

        private List<NewAddPanelBean> getStickersForPage(int page) {
            int start = page * pageSize;
            int end = Math.min(start + pageSize, stickers.size());
            // Example: page 1 of 9 stickers gives start 8 and end min(16, 9) = 9. The result is a
            // view backed by stickers, which loadStickers clears and refills on each successful
            // reply.
            return stickers.subList(start, end);
        }
    }

    public class PropGridAdapter extends BaseAdapter {

        public Context context;
        public List<NewAddPanelBean> stickers;

        public PropGridAdapter(Context context, List<NewAddPanelBean> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            // A null list gives no cells.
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given one. It is always a MyGridItemView, the only type this
            // adapter creates.
            convertView = convertView == null ? new MyGridItemView(context) : convertView;

            ((MyGridItemView) convertView).setSticker(stickers.get(position));

            return convertView;
        }

    }

    public class PropPageHolder extends RecyclerView.ViewHolder {

        public Context context;

        public GridView grid;

        public PropPageHolder(Context context, @NonNull GridView grid) {
            super(grid);
            this.context = context;
            this.grid = grid;
        }
    }

    public static MyIndicatorView getIndicator(PropStickerTab tab) {
        return tab.indicator;
    }

    public static Context getContext(PropStickerTab tab) {
        // Static accessors that the anonymous callbacks use to read the tab's current fields.
        return tab.context;
    }

    public static List<NewAddPanelBean> getStickers(PropStickerTab tab) {
        return tab.stickers;
    }

    public static ViewPager2 getPager(PropStickerTab tab) {
        return tab.pager;
    }
}
