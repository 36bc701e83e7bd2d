/*
 * A full-screen photo pager that inflates its own layout into itself, shows one image per
 * ViewPager page loaded through GlideImageLoad, and keeps a page counter, a per-position checked
 * map and download/delete/ok controls in step with the current page. Data enters through setDatas,
 * addDatas, setData or addData, which update urls and the cached size that the adapter's count
 * reads. Page selection lands in onPageSelected, which refreshes the checkbox, title and download
 * button before forwarding to an optional outer listener. Control clicks go through onClick to
 * OnPhotoWallListener and are handled only while that listener is set.
 */
package com.jallalor.yyhj_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.PhotoWallModel;
import com.jallalor.yyhj_lib.photoview.PhotoView;
import com.jallalor.yyhj_lib.photoview.PhotoViewAttacher;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 图片查看组件
 *
 */
public class PhotoWallLayout extends RelativeLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Backs the pages, with list index equal to page position; it is created by setDatas or
     * setData.
     */
    private ArrayList<PhotoWallModel> urls;
    private int type = 0;
    /**
     * Cached urls.size(), refreshed by every data mutator; -1 means no data yet, which the adapter
     * reports as 0 pages.
     */
    private int size = -1;
    private int nowPosition = 0;
    /**
     * Stays -1 until the first setDownBtnVisibility call records its value; changeDownBtn adjusts
     * the button only when that recorded value was VISIBLE.
     */
    private int defaultDownVisibility = -1;

    private RelativeLayout photo_btn_bottom;

    /**
     * Maps page position to checked state; the ok button collects the models whose value is true.
     */
    private HashMap<Integer, Boolean> checkMap;

    private TextView titleText;
    private TextView navText;
    private CheckBox ckeckCB;

    private WKViewPager viewPage; // viewPage的扩展类
    private PhotoWallAdapter adapter;
    private CirclePageIndicator indicator;
    private ImageButton downBtn;
    private ImageButton delBtn;
    private View delView;
    private View photo_nav;
    private RelativeLayout btn_bottom;

    private View rootView;
    private Context context;
    private OnPhotoWallListener pwListener;
    private OnPhotoWallClickListener clickListener;

    /**
     * Receives page events forwarded from this layout's own callbacks rather than being registered
     * on the pager.
     */
    private ViewPager.OnPageChangeListener pcListener;

    public interface OnPhotoWallListener {
        void onDownClick(View v, int position);

        void onDelClick(View v, int position);

        void onOkClick(View v, ArrayList<PhotoWallModel> photos);
    }

    public interface OnPhotoWallClickListener {
        void onPohotoClick();
    }

    public void setOnPhotoWallListener(OnPhotoWallListener listener) {
        pwListener = listener;
    }

    public void setOnPhotowallClickListener(OnPhotoWallClickListener listener) {
        clickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pcListener = listener;
    }


    private void init(Context context) {
        this.context = context;
        checkMap = new HashMap<>();

        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_lib_photowall, null);
        titleText = rootView.findViewById(R.id.photowall_text);
        navText = rootView.findViewById(R.id.photowall_nav_title);
        ckeckCB = rootView.findViewById(R.id.photowall_check);

        viewPage = rootView.findViewById(R.id.photo_viewPage);
        indicator = rootView.findViewById(R.id.photo_indicator);
        downBtn = rootView.findViewById(R.id.photo_down);
        delBtn = rootView.findViewById(R.id.photo_del);

        photo_btn_bottom = rootView.findViewById(R.id.photo_btn_bottom);
        btn_bottom = rootView.findViewById(R.id.photo_ok_bar);
        photo_nav = rootView.findViewById(R.id.photo_nav);

        delView = rootView.findViewById(R.id.photo_pop);
        // The delete confirmation popup stays hidden until the delete button is clicked.
        delView.setVisibility(GONE);

        addView(rootView);
        downBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        rootView.findViewById(R.id.photo_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_darkbg)
                .setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_ok)
                .setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_quit)
                .setOnClickListener(this);
        rootView.findViewById(R.id.photowall_nav_back)
                .setOnClickListener(this);

        adapter = new PhotoWallAdapter();
        viewPage.setAdapter(adapter);
        indicator.setViewPager(viewPage);
        // Page callbacks are registered on the indicator bound to the pager, not on the pager
        // directly.
        indicator.setOnPageChangeListener(this);

        ckeckCB.setOnClickListener(this);
        // Applies the initial type 0, so only the bottom button bar shows.
        changeTypeView(type);
    }

    /**
     * set show type. type 0 for footer bar, type 1 for header tool bar.
     *
     * @param pos
     */
    public void changeTypeView(int pos) {
        // Values other than 0 and 1 are stored but leave every bar's visibility unchanged.
        type = pos;
        if (this.type == 0) {
            photo_nav.setVisibility(View.GONE);
            btn_bottom.setVisibility(View.GONE);
            photo_btn_bottom.setVisibility(View.VISIBLE);
        } else if (this.type == 1) {
            //选择photo时
            photo_nav.setVisibility(View.VISIBLE);
            btn_bottom.setVisibility(View.VISIBLE);
            photo_btn_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * A position missing from the map defaults to checked and is stored as true; for example,
     * after setData the map is empty, so showing page 0 inserts 0 -> true.
     */
    private void changeCheck() {
        if (checkMap.containsKey(Integer.valueOf(nowPosition))) {
            ckeckCB.setChecked(checkMap.get(Integer.valueOf(nowPosition)));
        } else {
            checkMap.put(Integer.valueOf(nowPosition), true);
            ckeckCB.setChecked(checkMap.get(Integer.valueOf(nowPosition)));
        }
    }

    private void changeDownBtn(String url) {
        // Runs only when the first recorded download visibility was VISIBLE; the calls below
        // cannot change that recorded default, since it is already set.
        if (this.defaultDownVisibility != View.VISIBLE) return;
        
        if (url.startsWith("file://")) {
            setDownBtnVisibility(View.GONE);
        } else {
            try {
                new URL(url);
                setDownBtnVisibility(View.VISIBLE);
            } catch (Exception e) {
                setDownBtnVisibility(View.GONE);
            }
        }


    }

    private void photoViewClick(View v, float x, float y) {
        if (photo_nav != null && btn_bottom != null
                && photo_btn_bottom != null) { // 点击切换导航栏及底栏的显示
            // In type 1 a tap toggles the header and ok bar together, while the bottom button bar
            // stays hidden either way; other types pass the tap to clickListener instead.
            if (this.type == 1) {
                if (photo_nav.getVisibility() == View.VISIBLE) {
                    photo_nav.setVisibility(View.GONE);
                    btn_bottom.setVisibility(View.GONE);
                    photo_btn_bottom.setVisibility(View.GONE);
                } else {
                    photo_nav.setVisibility(View.VISIBLE);
                    btn_bottom.setVisibility(View.VISIBLE);
                    photo_btn_bottom.setVisibility(View.GONE);
                }
            }
            if (clickListener != null && type != 1) {
                clickListener.onPohotoClick();
            }
        }
    }

    public PhotoWallLayout(Context context) {
        this(context, null);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends in init, so the inflated children exist before any public method
        // is called.
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 设置photowall数据（覆盖）
     *
     * @param pos
     */
    public void setDatas(ArrayList<PhotoWallModel> pos) {
        // The map is cleared first, so addDatas rebuilds entries 0..size-1 from scratch.
        checkMap.clear();
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.clear();
        addDatas(pos);
    }

    /**
     * 添加数据组
     *
     * @param pos
     */
    public void addDatas(ArrayList<PhotoWallModel> pos) {
        urls.addAll(pos);
        size = urls.size();
        // Marks every position checked, including earlier ones, so prior unchecks are lost: three
        // items with position 1 unchecked plus two added gives positions 0 to 4 all true.
        for (int i = 0; i < size; i++) {
            checkMap.put(Integer.valueOf(i), true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加单个数据
     *
     * @param pos
     */
    public void addData(PhotoWallModel pos) {
        // Adds no checkMap entry; changeCheck fills it in as true when the page is shown.
        urls.add(pos);
        size = urls.size();
        adapter.notifyDataSetChanged();
        // Always shows page 1 in the title, e.g. "1/1" right after setData.
        setTitle(1);
    }

    /**
     * 重置单个数据（覆盖）
     *
     * @param pos
     */
    public void setData(PhotoWallModel pos) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.clear();
        checkMap.clear();
        addData(pos);
    }

    /**
     * 删除指定位置数据
     *
     * @param pos
     */
    public void delData(int pos) {

        // Positions at or beyond the current count are ignored.
        if (size <= pos) {
            return;
        }
        urls.remove(pos);
        size = urls.size();
        // Shifts each later entry down one key to follow the removed item. With size 4 and pos 1,
        // size becomes 3, key 1 takes key 2's value and key 2 takes key 3's value, and that step
        // also drops key 3.
        for (int i = pos; i < size; i++) {
            Boolean next = checkMap.remove(Integer.valueOf(i + 1));
            if (next != null) {
                checkMap.put(Integer.valueOf(i), next);
            } else {
                checkMap.remove(Integer.valueOf(i));
            }
        }
        // Covers deleting the last item, where the loop does not run: with size 3 and pos 2, this
        // drops key 2.
        checkMap.remove(Integer.valueOf(size));

        // The title shows the slot the deleted item occupied, e.g. deleting pos 1 of 4 shows
        // "2/3"; nowPosition is not changed here.
        setTitle(pos + 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取photowall数量
     *
     * @return
     */
    public int getCount() {
        return this.size;
    }

    /**
     * 获取photowall对象
     *
     * @param pos
     * @return
     */
    public PhotoWallModel getData(int pos) {
        // Returns null on any exception, including an out-of-range position or urls not yet
        // created.
        try {
            return urls.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置显示位置
     *
     * @param pos
     */
    public void setCurrentItem(int pos) {
        this.nowPosition = pos;
        changeCheck();
        indicator.setCurrentItem(pos);
        setTitle(nowPosition + 1);
        // Requires pos to be a valid index into urls, since get throws otherwise.
        changeDownBtn(urls.get(pos).getPhotoUrl());
    }

    /**
     * 设置标题页码
     */
    private void setTitle(int pos) {
        // An empty list clears the title instead of showing "n/0".
        if (size == 0) {
            titleText.setText("");
            return;
        }
        titleText.setText(pos + "/" + size);
    }

    /**
     * 设置下载按钮可见性
     *
     * @param show
     */
    public void setDownBtnVisibility(int show) {
        // The first call fixes the default that changeDownBtn checks.
        if (defaultDownVisibility == -1) {
            defaultDownVisibility = show;
        }
        downBtn.setVisibility(show);
    }

    /**
     * 设置删除按钮可见性
     *
     * @param show
     */
    public void setDelBtnVisibility(int show) {
        delBtn.setVisibility(show);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (pwListener != null) {
            if (id == R.id.photo_down) {
                pwListener.onDownClick(v, nowPosition);
            } else if (id == R.id.photo_del) {
                // Only opens the confirmation popup; the actual deletion request is sent by
                // photo_del_ok.
                delView.setVisibility(View.VISIBLE);
            } else if (id == R.id.photo_ok) {
                // The list follows HashMap iteration order, which is not guaranteed to be page
                // order.
                ArrayList<PhotoWallModel> tempList = new ArrayList<>();
                Set<Map.Entry<Integer, Boolean>> set = checkMap.entrySet();
                for (Map.Entry<Integer, Boolean> entry : set) {
                    if (entry.getValue()) {
                        tempList.add(urls.get(entry.getKey().intValue()));
                    }
                }
                pwListener.onOkClick(v, tempList);
            } else if (id == R.id.photo_darkbg
                    || id == R.id.photo_del_quit) {
                delView.setVisibility(View.GONE);
            } else if (id == R.id.photo_del_ok) {
                delView.setVisibility(View.GONE);
                // The layout removes nothing itself; the listener decides, for example by calling
                // delData.
                pwListener.onDelClick(v, nowPosition);
            } else if (R.id.photowall_check == id) {
                // On click the CheckBox has already toggled, so its new state is stored for the
                // current page.
                if (ckeckCB.isChecked()) {
                    checkMap.put(Integer.valueOf(nowPosition), true);
                } else {
                    checkMap.put(Integer.valueOf(nowPosition), false);
                }
            } else if (R.id.photowall_nav_back == id) {
                if (clickListener != null) {
                    clickListener.onPohotoClick();
                }
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pcListener != null) {
            pcListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pcListener != null) {
            pcListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.nowPosition = position;
        changeCheck();
        setTitle(nowPosition + 1);
        // Requires urls to hold the selected position.
        changeDownBtn(urls.get(position).getPhotoUrl());
        if (pcListener != null) {
            pcListener.onPageSelected(position);
        }
    }

    public class PhotoWallAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reports 0 until data has been set, so the pager builds no pages.
            if (size != -1) {
                return size;
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView whose tap goes to photoViewClick, with the image loaded
            // fit-center from the model's URL.
            PhotoView view = new PhotoView(container.getContext());
            view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    photoViewClick(view, x, y);
                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            GlideImageLoad.loadFitCenterImage(context, urls.get(position).getPhotoUrl(), view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so
            // replaced or shifted items show their new images.
            return POSITION_NONE;
        }

    }

}
