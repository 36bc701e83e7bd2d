/*
 * Builds the panel from top to bottom: a strength slider row that stays hidden until an effect is
 * picked, a tab row ending in the on/off switch, and a scrolling row of effect buttons for the
 * current tab. The effect lists are created once in initData and reused across tab changes.
 * Strengths set with the slider stay on those same objects and come back when the effect is picked
 * again. The slider maps 0..100 onto each effect's strength range. The slider and the switch
 * report through OnBeautyListener only when the user changes them, not when the panel resets them
 * while showing a tab or picking an effect.
 */
package com.veltatix.libmsbeauty.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.BaseFxInfo;
import com.jallalor.yyhj_lib.model.IFxInfo;
import com.veltatix.nveffectkit.beauty.NveBeautyBlurTypeEnum;
import com.veltatix.nveffectkit.beauty.NveBeautyWhiteningTypeEnum;
import com.veltatix.nveffectkit.microShape.NveMicroShapeTypeEnum;
import com.veltatix.nveffectkit.shape.NveShapeTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜面板: 美颜, 美型, 微整形三页, 每页一个开关与一排效果, 选中的效果用滑杆调强度.
 * 效果的数据(BaseFxInfo)由本面板保存; 开关与强度的改变交给 OnBeautyListener 去设到特效上.
 * <p>
 * 效果的类型与 fxName: 磨皮(TYPE_BLUR)与美白(TYPE_WHITENING)为枚举名, 美颜(TYPE_BEAUTY)为
 * Reddening/Matte/Definition/Sharpness, 美型(TYPE_SHAPE)为 NveShapeTypeEnum 的名字,
 * 微整形(TYPE_MICRO_SHAPE)为 NveMicroShapeTypeEnum 的 meshName. 美颜强度 0..1, 美型与微整形 -1..1.
 */
public class MsBeautyView extends LinearLayout {
    /**
     * These strings are stored as each effect's type, and isBipolar and select compare against
     * them.
     */
    public static final String TYPE_BLUR = "blur";
    public static final String TYPE_WHITENING = "whitening";
    public static final String TYPE_BEAUTY = "beauty";
    public static final String TYPE_SHAPE = "shape";
    public static final String TYPE_MICRO_SHAPE = "microShape";

    /**
     * Tab indexes also index mOpen and match the positions in the beauty_cam_tabs array, because
     * tab i of that array calls showTab(i).
     */
    public static final int TAB_BEAUTY = 0;
    public static final int TAB_SHAPE = 1;
    public static final int TAB_MICRO_SHAPE = 2;

    /**
     * Fixed effect names for the beauty group. initData pairs them with the display names that
     * follow the blur and whitening entries.
     */
    private static final String[] BEAUTY_FX = {"Reddening", "Matte", "Definition", "Sharpness"};
    /**
     * The slider runs 0..100, and its midpoint 50 stands for strength 0 on shape and micro-shape
     * effects.
     */
    private static final int SEEK_MAX = 100;

    public interface OnBeautyListener {
        /** 某页的效果整体开启或关闭 */
        void onSwitch(int tab, boolean open);

        /** 选中了一个效果, 或改了它的强度 */
        void onFxChanged(IFxInfo fxInfo);
    }

    /**
     * Holds both the blur and the whitening entries. The Beauty tab shows this list followed by
     * mBeautyList.
     */
    private final List<IFxInfo> mBuffingSkinList = new ArrayList<>();
    private final List<IFxInfo> mBeautyList = new ArrayList<>();
    private final List<IFxInfo> mShapeList = new ArrayList<>();
    private final List<IFxInfo> mSmallShapeList = new ArrayList<>();
    /**
     * On/off state for each tab, all on at start. The switch shows and edits the entry for the
     * current tab.
     */
    private final boolean[] mOpen = {true, true, true};

    private final LinearLayout mSeekLayout;
    private final SeekBar mSeekBar;
    private final TextView mSeekValue;
    private final Switch mSwitch;
    private final LinearLayout mItemLayout;
    private final List<TextView> mTabViews = new ArrayList<>();
    private int mTab = TAB_BEAUTY;
    /**
     * The effect the slider edits. It is null while the slider is hidden, and also for a moment
     * inside select so that the resulting progress change is ignored.
     */
    private IFxInfo mSelected;
    /**
     * The last blur and whitening entries picked, or null until one is picked. onMakeupCleared
     * resends only these two from mBuffingSkinList.
     */
    private IFxInfo mCurrentBlur;
    private IFxInfo mCurrentWhitening;
    private OnBeautyListener mListener;

    public MsBeautyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        // initData runs before any view is built because showTab, at the end of the constructor,
        // reads the lists.
        initData();

        mSeekLayout = new LinearLayout(context);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(SEEK_MAX);
        mSeekValue = new TextView(context);
        mSeekValue.setTextColor(Color.WHITE);
        mSeekValue.setMinWidth(dp(40));
        // Zero width with weight 1 lets the seek bar take all the space the value text (at least
        // 40 dp) leaves.
        mSeekLayout.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSeekLayout.addView(mSeekValue);
        mSeekLayout.setVisibility(GONE);
        addView(mSeekLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes while nothing is selected, which includes the setProgress call
                // made inside select.
                if (mSelected == null) {
                    return;
                }
                // Worked example: progress 30 on a shape effect gives (30 - 50) / 50 = -0.4, and
                // on a beauty effect it gives 0.30.
                mSelected.setStrength(toStrength(mSelected, progress));
                mSeekValue.setText(String.valueOf(progress));
                if (mListener != null) {
                    mListener.onFxChanged(mSelected);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL);
        String[] tabs = getResources().getStringArray(R.array.beauty_cam_tabs);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            TextView tabView = newItemView(tabs[i]);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            mTabViews.add(tabView);
            tabLayout.addView(tabView);
        }
        mSwitch = new Switch(context);
        mSwitch.setText(R.string.beauty_cam_open);
        mSwitch.setTextColor(Color.WHITE);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // showTab sets mTab and then calls setChecked with the stored value, so that
                // change equals mOpen[mTab] and returns here without notifying.
                if (mOpen[mTab] == isChecked) {
                    return;
                }
                mOpen[mTab] = isChecked;
                if (mListener != null) {
                    mListener.onSwitch(mTab, isChecked);
                }
            }
        });
        tabLayout.addView(mSwitch);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        mItemLayout = new LinearLayout(context);
        scrollView.addView(mItemLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Opens the Beauty tab, which also sets the switch and hides the slider.
        showTab(TAB_BEAUTY);
    }

    private void initData() {
        String[] beautyNames = getResources().getStringArray(R.array.beauty_cam_beauty_items);
        // A single running index is used, so beautyNames must list the blur names, then the
        // whitening names, then the four BEAUTY_FX names, each in enum declaration order. With
        // four blur and two whitening constants, Reddening takes index 6.
        int n = 0;
        for (NveBeautyBlurTypeEnum type : NveBeautyBlurTypeEnum.values()) {
            mBuffingSkinList.add(newFx(beautyNames[n++], TYPE_BLUR, type.name()));
        }
        for (NveBeautyWhiteningTypeEnum type : NveBeautyWhiteningTypeEnum.values()) {
            mBuffingSkinList.add(newFx(beautyNames[n++], TYPE_WHITENING, type.name()));
        }
        for (String fxName : BEAUTY_FX) {
            mBeautyList.add(newFx(beautyNames[n++], TYPE_BEAUTY, fxName));
        }
        String[] shapeNames = getResources().getStringArray(R.array.beauty_cam_shape_items);
        for (NveShapeTypeEnum type : NveShapeTypeEnum.values()) {
            // Display names are looked up by ordinal, so each resource array must follow enum
            // declaration order.
            mShapeList.add(newFx(shapeNames[type.ordinal()], TYPE_SHAPE, type.name()));
        }
        String[] microNames = getResources().getStringArray(R.array.beauty_cam_micro_shape_items);
        for (NveMicroShapeTypeEnum type : NveMicroShapeTypeEnum.values()) {
            // Micro-shape effects carry the mesh name as fxName, which
            // BeautyFxHelper.getMicroShapeType maps back to the enum.
            mSmallShapeList.add(newFx(microNames[type.ordinal()], TYPE_MICRO_SHAPE, type.getMeshName()));
        }
    }

    private static IFxInfo newFx(String name, String type, String fxName) {
        BaseFxInfo info = new BaseFxInfo();
        info.setName(name);
        // Strength is not set here, so each effect starts with BaseFxInfo's initial strength.
        info.setType(type).setFxName(fxName).setPackageId("");
        return info;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newItemView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        return view;
    }

    /**
     * Shape and micro-shape strengths run from -1 to 1, and all other effects from 0 to 1.
     */
    private static boolean isBipolar(IFxInfo info) {
        return TYPE_SHAPE.equals(info.getType()) || TYPE_MICRO_SHAPE.equals(info.getType());
    }

    /** 美颜 0..1, 美型与微整形 -1..1(滑杆中点为 0) */
    private static double toStrength(IFxInfo info, int progress) {
        // SEEK_MAX / 2 is the integer 50, while SEEK_MAX / 2.0 keeps the division in double.
        // Progress 75 gives 0.5 for a shape effect and 0.75 for a beauty effect.
        return isBipolar(info) ? (progress - SEEK_MAX / 2) / (SEEK_MAX / 2.0) : progress / (double) SEEK_MAX;
    }

    private static int toProgress(IFxInfo info) {
        double strength = info.getStrength();
        // Inverse of toStrength, rounded to the nearest step and cast from long. A shape strength
        // of -0.4 gives -20 + 50 = 30, and a beauty strength of 0.734 gives 73.
        return (int) Math.round(isBipolar(info) ? strength * (SEEK_MAX / 2.0) + SEEK_MAX / 2 : strength * SEEK_MAX);
    }

    /**
     * Builds a new list on each call. Any tab other than beauty or shape falls through to the
     * micro-shape list.
     */
    private List<IFxInfo> tabItems(int tab) {
        List<IFxInfo> items = new ArrayList<>();
        if (tab == TAB_BEAUTY) {
            items.addAll(mBuffingSkinList);
            items.addAll(mBeautyList);
        } else if (tab == TAB_SHAPE) {
            items.addAll(mShapeList);
        } else {
            items.addAll(mSmallShapeList);
        }
        return items;
    }

    private void showTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setAlpha(i == tab ? 1f : 0.5f);
        }
        mSwitch.setChecked(mOpen[tab]);
        // Selection is cleared because the selected effect may belong to the tab being left.
        clearSelection();
        mItemLayout.removeAllViews();
        for (final IFxInfo info : tabItems(tab)) {
            TextView itemView = newItemView(info.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(info);
                }
            });
            mItemLayout.addView(itemView);
        }
    }

    /**
     * 选中一个效果: 显示滑杆, 并把它(连同保存的强度)交给监听者
     */
    private void select(IFxInfo info) {
        // mSelected is cleared first so the progress callback fired by setProgress returns early.
        // That callback then neither rewrites the stored strength from the rounded slider value
        // nor fires onFxChanged a second time.
        mSelected = null;
        mSeekBar.setProgress(toProgress(info));
        // Reads the progress back because SeekBar clamps it to its 0..100 range.
        mSeekValue.setText(String.valueOf(mSeekBar.getProgress()));
        mSelected = info;
        // Remembers the last blur and whitening choices for onMakeupCleared.
        if (TYPE_BLUR.equals(info.getType())) {
            mCurrentBlur = info;
        } else if (TYPE_WHITENING.equals(info.getType())) {
            mCurrentWhitening = info;
        }
        mSeekLayout.setVisibility(VISIBLE);
        if (mListener != null) {
            // Fires even when the effect was already selected, so picking it again reapplies its
            // saved strength.
            mListener.onFxChanged(info);
        }
    }

    /** 收起滑杆, 不再有选中的效果 */
    public void clearSelection() {
        mSelected = null;
        mSeekLayout.setVisibility(GONE);
    }

    public void setOnBeautyListener(OnBeautyListener listener) {
        mListener = listener;
    }

    /**
     * 组合妆容被清除时, 妆容带来的美颜/美型参数已归零: 把各页的开关, 当前的磨皮与美白, 以及其余
     * 所有效果重新交给监听者
     */
    public void onMakeupCleared() {
        // Nothing is stored here, so with no listener there is nothing to do.
        if (mListener == null) {
            return;
        }
        List<IFxInfo> items = new ArrayList<>();
        if (mCurrentBlur != null) {
            items.add(mCurrentBlur);
        }
        if (mCurrentWhitening != null) {
            items.add(mCurrentWhitening);
        }
        items.addAll(mBeautyList);
        items.addAll(mShapeList);
        items.addAll(mSmallShapeList);
        // All three switch states go out before any effect values, one call per tab from 0 to 2.
        for (int tab = TAB_BEAUTY; tab <= TAB_MICRO_SHAPE; tab++) {
            mListener.onSwitch(tab, mOpen[tab]);
        }
        for (IFxInfo info : items) {
            mListener.onFxChanged(info);
        }
    }

    public boolean isOpen(int tab) {
        return mOpen[tab];
    }

    /** 磨皮与美白 */
    public List<IFxInfo> getBuffingSkinList() {
        // These getters return the panel's own lists, not copies, so strengths changed through the
        // slider show up in them.
        return mBuffingSkinList;
    }

    /** 红润, 脸部磨皮, 清晰, 锐化 */
    public List<IFxInfo> getBeautyList() {
        return mBeautyList;
    }

    public List<IFxInfo> getShapeDataList() {
        return mShapeList;
    }

    public List<IFxInfo> getSmallShapeDataList() {
        return mSmallShapeList;
    }
}
