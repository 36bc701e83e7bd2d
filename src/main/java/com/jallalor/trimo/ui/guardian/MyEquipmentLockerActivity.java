/*
 * Shows a screen with a vertical list of rows, each holding a horizontal strip of item tiles, and
 * a floating detail panel placed next to whichever tile icon was tapped. The base activity is
 * expected to call initView, which wires the views and builds both lists from hard-coded
 * placeholder data: seven rows, each with four tiles. Tapping an icon calls showDetailDialog,
 * which adds one panel to contentLayout and keeps it in the shared detailView field.
 * removeDetailView takes the panel away again; it runs when the outer list scrolls, when the
 * panel's close button is tapped, and before each new panel is shown.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One click handler serves the back button, the warning icon and the close button inside each
 * inflated detail panel.
 */
public class MyEquipmentLockerActivity extends BaseAsyncActivity implements View.OnClickListener{

    public TextView titleView;
    public CommonAdapter<String> listAdapter;
    public RecyclerView equipmentList;

    // detail view
    public ConstraintLayout contentLayout;
    public View detailView;


    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        updateStatusBarFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_my_equipment_locker;
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.iv_equipment_locker_warn).setOnClickListener(this);

        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);
        equipmentList = (RecyclerView) findViewById(R.id.rv_equipment);

        // equipmentList must already be assigned here, because setupEquipmentList sets its layout
        // manager and adapter straight away.
        setupEquipmentList(new ArrayList<>());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public final void setupEquipmentList(List<String> data){

        // Appends seven placeholder entries to the caller's list, so the list must be mutable; any
        // entries already in it are kept and also become rows.
        data.add("0");
        data.add("1");
        data.add("2");
        data.add("3");
        data.add("4");
        data.add("5");
        data.add("6");

        equipmentList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        listAdapter = new CommonAdapter<String>(mContext, R.layout.item_equipment_list_layout, data) {

            @Override
            public void convert(ViewHolder holder, String itemBean, int position) {

                TextView name = (TextView) holder.getView(R.id.tv_equipment_name);

                RecyclerView recyclerView = holder.getView(R.id.rv_equipment_item);

                // A fresh four-entry list is built on every bind, so each row shows four tiles
                // whatever its item is, and a recycled row holder gets a new nested adapter each
                // time.
                List<String> dataTemp = new ArrayList<>();
                dataTemp.add("");
                dataTemp.add("");
                dataTemp.add("");
                dataTemp.add("");
                bindItemRecycler(recyclerView, dataTemp);
            }
        };
        equipmentList.setAdapter(listAdapter);

        // Scrolling moves the tapped icon, but the panel's margins were computed from where the
        // icon sat at tap time, so the panel is removed rather than left misplaced.
        equipmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                removeDetailView();
            }
        });

    }


    public final void bindItemRecycler(RecyclerView recyclerView, List<String> data){

        // A new horizontal layout manager replaces the old one on every bind of the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_equipment_item_layout, data) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {

                // 装备
                RoundFrameLayout content = (RoundFrameLayout) holder.getView(R.id.rfl_equipment);
                ImageView icon = (ImageView) holder.getView(R.id.iv_equipment);

                // Returning true consumes touch events that reach the frame itself, so they go no
                // further up the view tree.
                content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                // Every tile opens the same panel contents, the fixed value 888 and a fixed name,
                // anchored to this tile's icon.
                holder.setOnClickListener(R.id.iv_equipment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailDialog(icon, 888, "动动枪");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_equipment_locker_warn:
                WKToast.show("守护女王提示");
                break;
            case R.id.iv_close:
                removeDetailView();
                break;
        }
    }

    public final void showDetailDialog(View view, int val, String name){

        // Clearing any open panel first means at most one panel is ever attached.
        removeDetailView();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        int [] xy = new int[2];
        view.getLocationOnScreen(xy);

        // w and h are half the icon's size, so the margins below line the panel up with the icon's
        // centre lines.
        int w = (int) (view.getWidth() * 0.5);
        int h = (int) (view.getHeight() * 0.5);

        int x = xy[0];
        int y = xy[1];

        int sw, sh;
        sw = getScreenWidth(mContext);
        sh = getScreenHeight(mContext);


        // The icon's screen quadrant decides which parent edges the panel is pinned to, so the
        // panel opens toward the larger free area. For example, on a 1080 by 2340 screen, a 200 by
        // 200 icon at (800, 1500) lies in the lower-right quadrant, so the panel is pinned to the
        // bottom and right edges.
        if (sh * 0.5 < y){
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        if (sw * 0.5 < x){
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        int gap = 0;

        // 位于屏幕下半部分
        if (sh * 0.5 < y){
            // Continuing the example, the bottom margin is 2340 minus 1500, which is 840, so the
            // panel's bottom sits at the icon's top edge; an icon at y 300 would instead get a top
            // margin of 300 plus 100, its vertical centre.
            params.bottomMargin = sh - y + gap;
        } else {
            params.topMargin = y + h + gap;
        }
        // 位于屏幕右半部分
        if (sw * 0.5 < x){
            // Continuing the example, the right margin is 1080 minus 800 minus 100, which is 180,
            // so the panel's right edge falls at x 900, the icon's horizontal centre.
            params.rightMargin = sw - x + gap - w;
        } else {
            params.leftMargin = x + w + gap;
        }

        // The layout is inflated with no parent, so the margins and constraints come only from
        // params when it is added below.
        detailView = LayoutInflater.from(mContext).inflate(R.layout.dialog_charm_asset_detail_layout, null);

        ConstraintLayout content = (ConstraintLayout) detailView.findViewById(R.id.cl_dialog);

        // Consuming touches on the panel body keeps taps there from reaching views underneath.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ImageView close = (ImageView) detailView.findViewById(R.id.iv_close);
        close.setOnClickListener(this);

        TextView value = (TextView) detailView.findViewById(R.id.tv_equipment_value);
        value.setText(String.valueOf(val));

        TextView titleView = (TextView) detailView.findViewById(R.id.tv_equipment_name);
        titleView.setText(name);

        contentLayout.addView(detailView, params);
    }

    private void removeDetailView(){
        // Nothing is removed before the first panel is shown; after that the field keeps its last
        // panel even once that panel is detached.
        if (detailView == null){
            return;
        }
        boolean canRemove = false;

        // The loop confirms the panel is still a child of contentLayout before removing it, so
        // repeated calls, such as one on every scroll event, do nothing once it is gone.
        for (int i = 0; i < contentLayout.getChildCount(); i++){
            View childView = contentLayout.getChildAt(i);
            if (childView == detailView){
                canRemove = true;
                break;
            }
        }
        if (canRemove){
            if (contentLayout != null){
                contentLayout.removeView(detailView);
            }
        }
    }

    /**
     * Width and height are read in pixels from the default display's metrics and compared with
     * getLocationOnScreen coordinates, which are also in pixels.
     */
    public final int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public final int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void updateStatusBarFont(boolean isFont){

        // Has an effect only once initImmersionBar has created mImmersionBar; it sets dark
        // status-bar text and applies it at once with init.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isFont, 0.2f);
            mImmersionBar.init();
        }
    }

    /**
     * Starts the screen with no extras, since the screen reads nothing from its intent.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context, MyEquipmentLockerActivity.class);
        context.startActivity(intent);
    }
}
