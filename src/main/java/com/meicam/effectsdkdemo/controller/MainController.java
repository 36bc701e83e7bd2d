/*
 * Holds the beauty, shape, micro-shape, filter and prop settings, turns panel actions into
 * NveEffectKit calls, and builds the panels shown in a bottom dialog. The beauty panel reports tab
 * switches and strength changes through the OnBeautyListener callbacks, which update the three
 * objects held here. While compare mode is on, tab switches are ignored, and openBeautyEffect
 * later restores them from the panel. The filter and prop panels install packages from the app
 * files directory and list their ids behind a leading "none" item.
 */
package com.meicam.effectsdkdemo.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.IFxInfo;
import com.meicam.effectsdkdemo.camera.RenderCameraUtil;
import com.meicam.effectsdkdemo.interfaces.OnSeekBarChangeListenerAbs;
import com.meicam.sdk.NvsAssetPackageManager;
import com.veltatix.libmakeup.MakeupHelper;
import com.veltatix.libmakeup.view.MakeUpView;
import com.veltatix.libmsbeauty.BeautyFxHelper;
import com.veltatix.libmsbeauty.view.MsBeautyView;
import com.veltatix.nveffectkit.NveEffectKit;
import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.beauty.NveBeautyBlurTypeEnum;
import com.veltatix.nveffectkit.beauty.NveBeautyWhiteningTypeEnum;
import com.veltatix.nveffectkit.filter.NveFilter;
import com.veltatix.nveffectkit.microShape.NveMicroShape;
import com.veltatix.nveffectkit.microShape.NveMicroShapeData;
import com.veltatix.nveffectkit.microShape.NveMicroShapeTypeEnum;
import com.veltatix.nveffectkit.prop.NveFaceProp;
import com.veltatix.nveffectkit.shape.NveShape;
import com.veltatix.nveffectkit.shape.NveShapeData;
import com.veltatix.nveffectkit.shape.NveShapeTypeEnum;
import com.veltatix.nveffectkit.utils.NveAssetPackageManagerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 预览页的控制: 持有美颜, 美型, 微整形, 滤镜与道具, 把各面板的操作设到 NveEffectKit 上,
 * 并在底部对话框里显示面板.
 * 滤镜与道具素材来自应用 files 目录下的 filter/*.videofx 与 prop/*.arscene(文件名为包 id,
 * 同名 .lic 为授权文件).
 */
public class MainController implements MsBeautyView.OnBeautyListener {
    /**
     * Panel kinds that callers pass to initZoomExposeView. Only TYPE_ZOOM is tested; any other
     * value gives the exposure slider.
     */
    public static final int TYPE_ZOOM = 17;
    public static final int TYPE_EXPOSE = 18;
    /**
     * Slider range for filter strength: progress 0..100 maps to intensity 0.0..1.0.
     */
    private static final int SEEK_MAX = 100;

    /**
     * Created once and reused. Every change mutates these objects and hands the same instance back
     * to the kit.
     */
    private final NveBeauty mBeauty = new NveBeauty();
    private final NveShape mShape = new NveShape();
    private final NveMicroShape mMicroShape = new NveMicroShape();
    private NveFilter mFilter;
    private NveFaceProp mFaceProp;
    private MsBeautyView mBeautyView;
    private MakeUpView mMakeUpView;
    private MakeupHelper mMakeupHelper;
    /**
     * Set by closeBeautyEffect and cleared by openBeautyEffect; while it is true, onSwitch changes
     * nothing.
     */
    private boolean mEffectClosed;

    public MainController() {
    }

    /**
     * 美颜面板. 面板的三页默认开启, 这里把它们交给 NveEffectKit
     */
    public MsBeautyView initBeautyView(Context context) {
        mBeautyView = new MsBeautyView(context);
        mBeautyView.setOnBeautyListener(this);
        // Pushes each tab's current switch state so the kit starts in step with the panel.
        onSwitch(MsBeautyView.TAB_BEAUTY, mBeautyView.isOpen(MsBeautyView.TAB_BEAUTY));
        onSwitch(MsBeautyView.TAB_SHAPE, mBeautyView.isOpen(MsBeautyView.TAB_SHAPE));
        onSwitch(MsBeautyView.TAB_MICRO_SHAPE, mBeautyView.isOpen(MsBeautyView.TAB_MICRO_SHAPE));
        return mBeautyView;
    }

    @Override
    public void onSwitch(int tab, boolean open) {
        // Toggles made during compare are dropped here. openBeautyEffect re-reads the panel, so
        // they are not lost.
        if (mEffectClosed) {
            return;
        }
        NveEffectKit kit = NveEffectKit.getInstance();
        if (tab == MsBeautyView.TAB_BEAUTY) {
            mBeauty.setEnable(open);
            kit.setBeauty(mBeauty);
        } else if (tab == MsBeautyView.TAB_SHAPE) {
            mShape.setEnable(open);
            kit.setShape(mShape);
        } else {
            mMicroShape.setEnable(open);
            kit.setMicroShape(mMicroShape);
        }
    }

    @Override
    public void onFxChanged(IFxInfo fxInfo) {
        // Strength arrives as a double and is narrowed to float for the kit setters.
        float strength = (float) fxInfo.getStrength();
        String fxName = fxInfo.getFxName();
        switch (fxInfo.getType()) {
            case MsBeautyView.TYPE_BLUR:
                // 类型先设, 因为切换类型会按当前强度重写磨皮参数
                mBeauty.setBlurType(NveBeautyBlurTypeEnum.valueOf(fxName));
                mBeauty.setBlurIntensity(strength);
                break;
            case MsBeautyView.TYPE_WHITENING:
                // valueOf needs fxName to equal an enum constant name exactly, as with the blur
                // type above; any other name throws IllegalArgumentException.
                mBeauty.setWhiteningType(NveBeautyWhiteningTypeEnum.valueOf(fxName));
                mBeauty.setWhiteningIntensity(strength);
                break;
            case MsBeautyView.TYPE_BEAUTY:
                // Beauty entries are matched by name, and names not listed here are ignored.
                if ("Reddening".equals(fxName)) {
                    mBeauty.setReddeningIntensity(strength);
                } else if ("Matte".equals(fxName)) {
                    mBeauty.setMatteIntensity(strength);
                } else if ("Definition".equals(fxName)) {
                    mBeauty.setDefinitionIntensity(strength);
                } else if ("Sharpness".equals(fxName)) {
                    mBeauty.setSharpnessIntensity(strength);
                }
                break;
            case MsBeautyView.TYPE_SHAPE:
                NveShapeTypeEnum shapeType = NveShapeTypeEnum.valueOf(fxName);
                // The first change for a shape type adds data that carries its package id; later
                // changes only update the degree.
                if (mShape.getShapeDataHashMap().containsKey(shapeType)) {
                    mShape.setDegreeByType(shapeType, strength);
                } else {
                    mShape.setShapeData(shapeType, new NveShapeData(strength, fxInfo.getPackageId()));
                }
                break;
            case MsBeautyView.TYPE_MICRO_SHAPE:
                NveMicroShapeTypeEnum microType = BeautyFxHelper.getMicroShapeType(fxName);
                // Names that map to no micro-shape type are skipped.
                if (microType == null) {
                    break;
                }
                if (mMicroShape.getMicroShapeData().containsKey(microType)) {
                    mMicroShape.setDegreeByType(microType, strength);
                } else {
                    mMicroShape.setMicroShapeData(microType, new NveMicroShapeData(strength, fxInfo.getPackageId()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 按住对比: 暂时关掉美颜, 美型与微整形(面板的开关不变)
     */
    public void closeBeautyEffect() {
        // The panel switches are left untouched so openBeautyEffect can restore them.
        mBeauty.setEnable(false);
        mShape.setEnable(false);
        mMicroShape.setEnable(false);
        NveEffectKit.getInstance().setBeauty(mBeauty);
        NveEffectKit.getInstance().setShape(mShape);
        NveEffectKit.getInstance().setMicroShape(mMicroShape);
        // Set last. From here on, onSwitch ignores panel toggles until openBeautyEffect.
        mEffectClosed = true;
    }

    /**
     * 松开对比: 按面板的开关恢复
     */
    public void openBeautyEffect() {
        // Cleared before calling onSwitch, which would otherwise return at once.
        mEffectClosed = false;
        onSwitch(MsBeautyView.TAB_BEAUTY, isOpenBeauty());
        onSwitch(MsBeautyView.TAB_SHAPE, isOpenShape());
        onSwitch(MsBeautyView.TAB_MICRO_SHAPE, isOpenMicroShape());
    }

    public boolean isOpenBeauty() {
        // Counts as open while no panel exists, so openBeautyEffect then enables all three
        // effects.
        return mBeautyView == null || mBeautyView.isOpen(MsBeautyView.TAB_BEAUTY);
    }

    public boolean isOpenShape() {
        return mBeautyView == null || mBeautyView.isOpen(MsBeautyView.TAB_SHAPE);
    }

    public boolean isOpenMicroShape() {
        return mBeautyView == null || mBeautyView.isOpen(MsBeautyView.TAB_MICRO_SHAPE);
    }

    public NveBeauty getBeautyController() {
        return mBeauty;
    }

    public List<IFxInfo> getBeautyList() {
        // Empty until initBeautyView has created the panel.
        return mBeautyView == null ? Collections.<IFxInfo>emptyList() : mBeautyView.getBeautyList();
    }

    public List<IFxInfo> getBuffingSkinList() {
        return mBeautyView == null ? Collections.<IFxInfo>emptyList() : mBeautyView.getBuffingSkinList();
    }

    public List<IFxInfo> getShapeDataList() {
        return mBeautyView == null ? Collections.<IFxInfo>emptyList() : mBeautyView.getShapeDataList();
    }

    public List<IFxInfo> getSmallShapeDataList() {
        return mBeautyView == null ? Collections.<IFxInfo>emptyList() : mBeautyView.getSmallShapeDataList();
    }

    /** 对话框关闭时收起美颜面板的滑杆 */
    public void closeBeautyView() {
        if (mBeautyView != null) {
            mBeautyView.clearSelection();
        }
    }

    public void setMakeupHelper(MakeupHelper makeupHelper) {
        mMakeupHelper = makeupHelper;
    }

    /** 重新读取素材后刷新美妆面板 */
    public void onResume() {
        if (mMakeUpView != null) {
            mMakeUpView.showCategories();
        }
    }

    public MakeUpView initMakeupView(Context context) {
        // Uses a helper given through setMakeupHelper if there is one, otherwise makes its own.
        // load runs each time the panel is built.
        if (mMakeupHelper == null) {
            mMakeupHelper = new MakeupHelper();
        }
        mMakeupHelper.load(context);
        mMakeUpView = new MakeUpView(context, mMakeupHelper);
        return mMakeUpView;
    }

    /**
     * 在底部对话框里显示面板, 并隐藏预览页底部的按钮
     */
    public void showCaptureDialogView(AlertDialog dialog, View view, RelativeLayout startLayout) {
        if (dialog == null || view == null) {
            return;
        }
        // A view can have only one parent, so a panel shown before is detached from its old
        // container before it is reused.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The dialog is shown first; setContentView on its window then replaces the dialog's own
        // layout with the panel.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            // Full width, panel height, pinned to the bottom, transparent, and without dimming the
            // preview behind it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (startLayout != null) {
            startLayout.setVisibility(View.GONE);
        }
    }

    public void closeCaptureDialogView(AlertDialog dialog, RelativeLayout startLayout) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (startLayout != null) {
            startLayout.setVisibility(View.VISIBLE);
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates. For example, 10 dp at density 2.0 is 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** 已下载的素材包, 装进 SDK 的包管理后返回包 id */
    private static List<String> installPackages(Context context, String dirName, String suffix, int type) {
        List<String> ids = new ArrayList<>();
        File dir = new File(context.getFilesDir(), dirName);
        // listFiles returns null when the directory does not exist, which yields an empty list.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        if (files == null) {
            return ids;
        }
        // Sorting by path gives a stable order, so panel positions map to the same ids each time
        // the panel is built.
        Arrays.sort(files);
        for (File file : files) {
            // Strips the suffix to get the base name. For example, "a.videofx" gives "a" and the
            // license file "a.lic"; a missing license passes null.
            String base = file.getName().substring(0, file.getName().length() - suffix.length());
            File lic = new File(dir, base + ".lic");
            String id = NveAssetPackageManagerUtil.installFxPackage(file.getAbsolutePath(),
                    lic.isFile() ? lic.getAbsolutePath() : null, type);
            // Packages whose install returns an empty id are left out of the list.
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private interface OnItemListener {
        void onItem(int index);
    }

    /** 一排可点的名字(第 0 项为"无"), 可带一个滑杆 */
    private static LinearLayout listPanel(Context context, List<String> names, SeekBar seekBar, final OnItemListener listener) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        if (seekBar != null) {
            panel.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        List<String> all = new ArrayList<>();
        // "None" is always item 0, so item i refers to names.get(i - 1).
        all.add(context.getString(R.string.beauty_cam_none));
        all.addAll(names);
        for (int i = 0; i < all.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(all.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(dp(context, 10), dp(context, 10), dp(context, 10), dp(context, 10));
            item.setOnClickListener(v -> listener.onItem(index));
            row.addView(item);
        }
        scrollView.addView(row);
        panel.addView(scrollView);
        return panel;
    }

    /**
     * 滤镜面板: 选中的滤镜替换当前滤镜, 滑杆调强度
     */
    public View initFilterView(Context context) {
        final List<String> ids = installPackages(context, "filter", ".videofx", NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX);
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        // Starts at the current filter strength, so 0.6 shows as 60, or at full strength when no
        // filter is set.
        seekBar.setProgress(mFilter == null ? SEEK_MAX : Math.round(mFilter.getFilterIntensity() * SEEK_MAX));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAbs() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Slider changes apply only while a filter is selected. With "none", the slider
                // just keeps a value for the next filter.
                if (mFilter != null) {
                    // 已加上的滤镜再加一次只更新强度
                    mFilter.setFilterIntensity(progress / (float) SEEK_MAX);
                    NveEffectKit.getInstance().addFilter(mFilter);
                }
            }
        });
        return listPanel(context, ids, seekBar, index -> {
            NveEffectKit kit = NveEffectKit.getInstance();
            // The previous filter is removed first, so at most one filter from this panel is
            // active.
            if (mFilter != null) {
                kit.removeFilter(mFilter);
                mFilter = null;
            }
            if (index > 0) {
                // For example, tapping item 3 picks ids.get(2) at the slider's current strength.
                mFilter = new NveFilter(ids.get(index - 1));
                mFilter.setFilterIntensity(seekBar.getProgress() / (float) SEEK_MAX);
                kit.addFilter(mFilter);
            }
        });
    }

    /**
     * 道具面板: 选中的 AR 道具替换当前道具, "无"关掉道具
     */
    public View initPropView(Context context) {
        final List<String> ids = installPackages(context, "prop", ".arscene", NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ARSCENE);
        return listPanel(context, ids, null, index -> {
            // Tapping a prop creates a new enabled prop and "none" disables the current one.
            // "None" when no prop was ever chosen makes no kit call.
            if (index > 0) {
                mFaceProp = new NveFaceProp(ids.get(index - 1));
                mFaceProp.setEnable(true);
            } else if (mFaceProp != null) {
                mFaceProp.setEnable(false);
            } else {
                return;
            }
            NveEffectKit.getInstance().setFaceProp(mFaceProp);
        });
    }

    /**
     * 变焦(TYPE_ZOOM)或曝光补偿(TYPE_EXPOSE)的滑杆
     */
    public View initZoomExposeView(Context context, int type, final RenderCameraUtil cameraUtil) {
        final boolean zoom = type == TYPE_ZOOM;
        // A SeekBar starts at 0, so exposure is shifted by its minimum. For a range of -12..12 the
        // slider runs 0..24, and progress 12 sets exposure 0.
        final int min = zoom ? 0 : cameraUtil.getMinExposure();
        SeekBar seekBar = new SeekBar(context);
        // When zoom or exposure is unsupported, the camera getters return 0, giving a slider with
        // no range.
        seekBar.setMax(zoom ? cameraUtil.getMaxZoom() : cameraUtil.getMaxExposure() - min);
        seekBar.setProgress(zoom ? cameraUtil.getZoom() : cameraUtil.getExposure() - min);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAbs() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (zoom) {
                    // setZoom and setExposure clamp the value into the camera's range.
                    cameraUtil.setZoom(progress);
                } else {
                    cameraUtil.setExposure(progress + min);
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundColor(0xCC000000);
        int padding = dp(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        panel.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }
}
