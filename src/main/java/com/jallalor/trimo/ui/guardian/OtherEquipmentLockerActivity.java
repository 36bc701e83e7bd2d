/*
 * Shows another user's equipped charm items: launch packs an id, a name and a role flag into the
 * intent, initData reads them back, and initView binds fourteen clickable slot images plus the
 * role image before starting two independent requests. loadPartProps fills partProps, draws each
 * item's icon into the slot chosen by its part id and totals the items' values, while
 * loadCharmConfig fills the model and level lookup maps that are used only for localized labels.
 * Tapping a slot reads that view's tag as a part id, and showDetailDialog inflates a detail popup
 * placed beside the slot inside contentLayout. A touch on empty content, or the popup's close
 * button, removes it again through hideDetailDialog, and onDestroy drops a pending delayed warning
 * and the repository's lifecycle observer.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ZbCfgAllBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.CharmAssetFunctionDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.guide.util.ScreenUtils;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherEquipmentLockerActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView identityView;
    public TextView wearingCharmValueView;
    public ImageView roleView;
    /**
     * Slots for part ids 1 to 10, filled in loadPartProps and each opening the detail popup when
     * tapped.
     */
    public ImageView roleEquipmentOne, roleEquipmentTwo, roleEquipmentThree, roleEquipmentFour, roleEquipmentFive, roleEquipmentSix, roleEquipmentSeven, roleEquipmentEight, roleEquipmentNine, roleEquipmentTen;
    /**
     * Slots for part ids 11 to 14, handled the same way as the ten role slots.
     */
    public ImageView equipmentOne, equipmentTwo, equipmentThree, equipmentFour;

    /**
     * Parent that hosts the detail popup; touching it anywhere outside the popup dismisses the
     * popup.
     */
    public ConstraintLayout contentLayout;
    /**
     * The popup currently attached to contentLayout, or null when none is shown; showDetailDialog
     * sets it and hideDetailDialog clears it.
     */
    public View detailDialogView;
    /**
     * Carries the one-second delayed first-visit warning; its pending callbacks are dropped in
     * onDestroy.
     */
    private final Handler warnHandler = new Handler();

    /**
     * Read from the "id" extra, defaulting to 0, and sent as the key of the part-prop request.
     */
    public int equipmentId;
    public String equipmentName = "";
    /**
     * Role flag from the intent: 1 selects the queen icon for roleView, any other value the knight
     * icon.
     */
    public int isBlogger;

    public AppApiRepository apiClient;
    public SharedManager sharedManager;
    public OtherManager otherManager;

    /**
     * Replaced as a whole on each successful part-prop load, and searched by part id when a slot
     * is tapped.
     */
    public List<ZbPartPropDetailBean> partProps = new ArrayList<>();

    // model configs keyed by model id
    public Map<String, ZbCfgAllBean.ModelsBean> modelsById = new HashMap<>();
    // level configs keyed by level
    public Map<String, ZbCfgAllBean.LevelsBean> levelsById = new HashMap<>();

    @Override
    public int setContentView() {
        return R.layout.activity_other_equipment_locker;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer so it follows this activity's
        // lifecycle; onDestroy unregisters it.
        apiClient = new AppApiRepository();
        getLifecycle().addObserver(apiClient);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        // These extras use the same keys that launch writes, so a new extra must be added in both
        // places.
        equipmentId = getIntent().getIntExtra("id", 0);
        equipmentName = getIntent().getStringExtra("name");
        isBlogger = getIntent().getIntExtra("isBlogger", 0);
    }

    /**
     * Forces a white navigation bar with dark icons only where the device supports dark navigation
     * icons; keyboardEnable lets the bar helper adjust for the soft keyboard.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if(ImmersionBar.isSupportNavigationIconDark()){
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {

        // The warning dialog appears once: the stored flag is cleared inside the delayed runnable,
        // so it shows again only if the activity closes within that second.
        if (sharedManager.getSaveIsShowCharmAssetWarn()) {
            warnHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CharmAssetFunctionDialog(mContext).show();
                    sharedManager.setSaveIsShowCharmAssetWarn(false);
                }
            }, 1000);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(mContext.getString(R.string.s_equipment_bar, equipmentName));
        identityView = findViewById(R.id.tv_identity);
        // The identity label reads the stored blogger flag from SharedManager, while the role
        // image below uses the isBlogger extra passed in the intent.
        identityView.setText(mContext.getString(R.string.identity_colon_s, sharedManager.getIsBlogger() == 1 ? mContext.getString(R.string.queen) : mContext.getString(R.string.knight)));
        wearingCharmValueView = findViewById(R.id.tv_wearing_charm_value);
        roleView = findViewById(R.id.iv_role);
        if (isBlogger == 1) {
            roleView.setImageResource(R.mipmap.icon_queen);
        } else {
            roleView.setImageResource(R.mipmap.icon_knight);
        }
        roleEquipmentOne = findViewById(R.id.iv_role_equipment_one);
        roleEquipmentOne.setOnClickListener(this);
        roleEquipmentTwo = findViewById(R.id.iv_role_equipment_two);
        roleEquipmentTwo.setOnClickListener(this);
        roleEquipmentThree = findViewById(R.id.iv_role_equipment_three);
        roleEquipmentThree.setOnClickListener(this);
        roleEquipmentFour = findViewById(R.id.iv_role_equipment_four);
        roleEquipmentFour.setOnClickListener(this);
        roleEquipmentFive = findViewById(R.id.iv_role_equipment_five);
        roleEquipmentFive.setOnClickListener(this);
        roleEquipmentSix = findViewById(R.id.iv_role_equipment_six);
        roleEquipmentSix.setOnClickListener(this);
        roleEquipmentSeven = findViewById(R.id.iv_role_equipment_seven);
        roleEquipmentSeven.setOnClickListener(this);
        roleEquipmentEight = findViewById(R.id.iv_role_equipment_eight);
        roleEquipmentEight.setOnClickListener(this);
        roleEquipmentNine = findViewById(R.id.iv_role_equipment_nine);
        roleEquipmentNine.setOnClickListener(this);
        roleEquipmentTen = findViewById(R.id.iv_role_equipment_ten);
        roleEquipmentTen.setOnClickListener(this);

        equipmentOne = findViewById(R.id.iv_equipment_one);
        equipmentOne.setOnClickListener(this);
        equipmentTwo = findViewById(R.id.iv_equipment_two);
        equipmentTwo.setOnClickListener(this);
        equipmentThree = findViewById(R.id.iv_equipment_three);
        equipmentThree.setOnClickListener(this);
        equipmentFour = findViewById(R.id.iv_equipment_four);
        equipmentFour.setOnClickListener(this);

        contentLayout = findViewById(R.id.cl_content);
        // Returning true consumes every touch on the content area, so each gesture outside the
        // popup removes it.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideDetailDialog();
                return true;
            }
        });

        // Both requests run independently; part props can arrive before the config maps are
        // filled, which only affects the localized names in the popup.
        loadPartProps();
        loadCharmConfig();
    }

    /**
     * Fetches the items worn on equipmentId, maps each to its local config entry by prop id, draws
     * its icon and sums the charm values shown in the header.
     */
    public final void loadPartProps() {
        if (apiClient != null) {
            apiClient.loadPartPropDetail(equipmentId, new AppApiRepository.ResultCallback<BaseBean<List<ZbPartPropDetailBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<ZbPartPropDetailBean>> response) {
                    // A failed status or missing data leaves the previous slots, list and total
                    // untouched.
                    if (response.isStatu() && response.getData() != null) {
                        partProps.clear();
                        partProps.addAll(response.getData());


                        // Example: three worn items whose configs have values 30, 20 and 10 give a
                        // displayed total of 60; every item counts, whether or not its part id has
                        // a slot.
                        int wearingCharmValue = 0;
                        for (ZbPartPropDetailBean prop : partProps) {
                            ZbPropBean.ListBean bean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, String.valueOf(prop.getProp_id()));
                            wearingCharmValue += bean.getValue();

                            // Part ids 1 to 10 go to the role slots, 11 to 14 to the equipment
                            // slots, and 15 replaces the whole role image without rounding; other
                            // ids draw nothing.
                            switch (prop.getPart_id()) {
                                case 1:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentOne, 12);
                                    break;
                                case 2:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentTwo, 12);
                                    break;
                                case 3:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentThree, 12);
                                    break;
                                case 4:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentFour, 12);
                                    break;
                                case 5:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentFive, 12);
                                    break;
                                case 6:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentSix, 12);
                                    break;
                                case 7:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentSeven, 12);
                                    break;
                                case 8:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentEight, 12);
                                    break;
                                case 9:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentNine, 12);
                                    break;
                                case 10:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), roleEquipmentTen, 12);
                                    break;
                                case 11:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), equipmentOne, 12);
                                    break;
                                case 12:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), equipmentTwo, 12);
                                    break;
                                case 13:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), equipmentThree, 12);
                                    break;
                                case 14:
                                    GlideImageLoad.loadInRound(mContext, bean.getIcon(), equipmentFour, 12);
                                    break;
                                case 15:
                                    GlideImageLoad.loadNormalPicture(mContext, bean.getIcon(), roleView);
                                    break;
                            }
                        }

                        wearingCharmValueView.setText(mContext.getString(R.string.wearing_charm_value_colon_s, String.valueOf(wearingCharmValue)));
                    }
                }

                // Network or parse failures only show a toast; the screen keeps whatever it
                // already displays.
                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Builds the model and level lookup tables that showDetailDialog uses to translate model and
     * level names into the device language.
     */
    private void loadCharmConfig() {
        if (apiClient != null) {
            apiClient.loadZbCfgAll(new AppApiRepository.ResultCallback<BaseBean<ZbCfgAllBean>>() {
                @Override
                public void onSuccess(BaseBean<ZbCfgAllBean> response) {
                    if (response.isStatu() && response.getData() != null) {
                        // Each map is cleared only when its list is present, so a response without
                        // models keeps the earlier model map; a repeated id overwrites the earlier
                        // entry.
                        if (response.getData().getModels() != null) {
                            modelsById.clear();
                            for (ZbCfgAllBean.ModelsBean bean : response.getData().getModels()) {
                                String id = String.valueOf(bean.getId());
                                modelsById.put(id, bean);
                            }
                        }

                        if (response.getData().getLevels() != null) {
                            levelsById.clear();
                            for (ZbCfgAllBean.LevelsBean bean : response.getData().getLevels()) {
                                // Levels are keyed by their level number as a string, matching the
                                // String.valueOf(bean.getLevel()) lookup in showDetailDialog.
                                String level = String.valueOf(bean.getLevel());
                                levelsById.put(level, bean);
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * value is a slot view's tag and must equal a part id in string form; the matching item's
     * config supplies the popup's icon, value, name, level and brief.
     */
    public final void showDetailDialog(View anchorView, String value) {
        String propId = "0";
        if (partProps != null) {
            // The loop runs to the end, so if two entries share a part id the last one wins.
            for (ZbPartPropDetailBean entry : partProps) {
                if (String.valueOf(entry.getPart_id()).equals(value)) {
                    propId = String.valueOf(entry.getProp_id());
                }
            }
        }

        // Still "0" means no entry matched, which also covers a null tag, since equals(null) is
        // false; nothing is shown.
        if ("0".equals(propId)) {
            return;
        }

        ZbPropBean.ListBean bean = SaveJsonUtil.getZBEmoticonsConfListBean(mContext, propId);
        if (bean == null || bean.getId() == 0) {
            return;
        }

        // Removing any open popup first keeps at most one popup attached to contentLayout.
        hideDetailDialog();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Half the anchor's size, so the popup edge lines up with the slot's center rather than
        // its corner.
        int width = (int) (anchorView.getWidth() * 0.5);
        int height = (int) (anchorView.getHeight() * 0.5);
        int x = location[0];
        int y = location[1];

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);

        // The popup opens toward the larger free area: upward for slots in the lower half of the
        // screen, leftward for slots in the right half.
        if (screenHeight * 0.5 < y) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        if (screenWidth * 0.5 < x) {
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        // Example: screenHeight 2000 and slot top y 1500 give bottomMargin 500, so the popup's
        // bottom sits at the slot's top; y 300 with slot height 100 gives topMargin 350, the
        // slot's vertical middle. Screen coordinates are used as margins, so this assumes
        // contentLayout starts at the screen's top-left.
        if (screenHeight * 0.5 < y) {
            //bottom
            params.bottomMargin = screenHeight - y;
        } else {
            //top
            params.topMargin = y + height;
        }
        // Example: screenWidth 1080, x 800 and slot width 120 give rightMargin 220, putting the
        // popup's right edge at 860, the slot's center; x 100 gives leftMargin 160, again the
        // slot's center.
        if (screenWidth * 0.5 < x) {
            params.rightMargin = screenWidth - x - width;
        } else {
            params.leftMargin = x + width;
        }

        // Inflated without a parent, so the params built above are the ones applied when it is
        // added to contentLayout.
        detailDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_charm_asset_detail_layout, null);
        ConstraintLayout layout = detailDialogView.findViewById(R.id.cl_dialog);
        // Consuming touches on the popup body keeps them from reaching contentLayout, whose
        // listener would otherwise close the popup.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The close button routes through onClick, which calls hideDetailDialog.
        detailDialogView.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView equipmentValueView = detailDialogView.findViewById(R.id.tv_equipment_value);
        ImageView iconView = detailDialogView.findViewById(R.id.iv_equipment_icon);
        TextView nameView = detailDialogView.findViewById(R.id.tv_equipment_name);
        TextView levelView = detailDialogView.findViewById(R.id.tv_equipment_level);
        TextView briefView = detailDialogView.findViewById(R.id.tv_equipment_brief);

        equipmentValueView.setText(String.valueOf(bean.getValue()));
        GlideImageLoad.loadNormalPicture(mContext, bean.getIcon(), iconView);
        String nameStr = bean.getName();
        // Each label falls back to the config's default text when its name_list has no entry for
        // the current language code.
        String language = AppUtil.LanguageCode(mContext);
        Map<String, String> nameMap = bean.getName_list();
        if (nameMap != null && nameMap.containsKey(language)) {
            nameStr = nameMap.get(language);
        }
        nameView.setText(nameStr);

        String modelId = String.valueOf(bean.getModel_id());
        String model_name = bean.getModel_name();
        // The model name is translated only when loadCharmConfig has already filled modelsById;
        // otherwise the default model_name is kept.
        if (modelsById != null && modelsById.containsKey(modelId)) {
            ZbCfgAllBean.ModelsBean model = modelsById.get(modelId);
            if (model != null) {
                Map<String, String> modelMap = model.getName_list();
                if (modelMap != null && modelMap.containsKey(language)) {
                    model_name = modelMap.get(language);
                }
            }
        }
        String level = String.valueOf(bean.getLevel());
        String level_name = bean.getLevel_name();
        if (levelsById != null && levelsById.containsKey(level)) {
            ZbCfgAllBean.LevelsBean lv = levelsById.get(level);
            if (lv != null) {
                Map<String, String> lvMap = lv.getName_list();
                if (lvMap != null && lvMap.containsKey(language)) {
                    level_name = lvMap.get(language);
                }
            }
        }
        // Example: model "Ring" and level "Gold" give "Ring·Gold"; start is 5 and end 9, so only
        // "Gold" gets the level color.
        String levelStr = model_name + "·" + level_name;
        try {
            int start = model_name.length() + 1;
            int end = levelStr.length();
            SpannableString spannableString = new SpannableString(levelStr);
            // An empty level_color uses the color_f98439 resource; a non-empty one is parsed as a
            // color string, and one that cannot be parsed throws into the catch below.
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(TextUtils.isEmpty(bean.getLevel_color()) ? mContext.getColor(R.color.color_f98439) : Color.parseColor(bean.getLevel_color()));
            spannableString.setSpan(foregroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            levelView.setText(spannableString);

            String briefStr = bean.getBrief();
            Map<String, String> briefMap = bean.getBrief_list();
            if (briefMap != null && briefMap.containsKey(language)) {
                briefStr = briefMap.get(language);
            }
            briefView.setText(briefStr);

            // Adding happens last, so any exception in this block (a bad color string or a null
            // model name) leaves no popup attached.
            contentLayout.addView(detailDialogView, params);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the popup only if it is still a child of contentLayout, and only then forgets the
     * reference.
     */
    private void hideDetailDialog() {
        if (detailDialogView != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) == detailDialogView) {
                    if (contentLayout != null) {
                        contentLayout.removeView(detailDialogView);
                        detailDialogView = null;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Entry point for opening this screen; the extra keys must stay in step with initData.
     */
    public static void launch(Context context, int id, String name, int isBlogger) {
        Intent intent = new Intent(context, OtherEquipmentLockerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isBlogger", isBlogger);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Dispatches back, warning, popup close and the fourteen slots; each slot passes its own
        // view as the popup anchor and its tag as the part id.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_warn) {
            new CharmAssetFunctionDialog(mContext).show();
        } else if (id == R.id.iv_close) {
            hideDetailDialog();
        } else if (id == R.id.iv_role_equipment_one) {
            // The tag is cast to String, so every slot's tag must be a string holding its part id
            // for the popup to open.
            String value = (String) roleEquipmentOne.getTag();
            showDetailDialog(roleEquipmentOne, value);
        } else if (id == R.id.iv_role_equipment_two) {
            String value = (String) roleEquipmentTwo.getTag();
            showDetailDialog(roleEquipmentTwo, value);
        } else if (id == R.id.iv_role_equipment_three) {
            String value = (String) roleEquipmentThree.getTag();
            showDetailDialog(roleEquipmentThree, value);
        } else if (id == R.id.iv_role_equipment_four) {
            String value = (String) roleEquipmentFour.getTag();
            showDetailDialog(roleEquipmentFour, value);
        } else if (id == R.id.iv_role_equipment_five) {
            String value = (String) roleEquipmentFive.getTag();
            showDetailDialog(roleEquipmentFive, value);
        } else if (id == R.id.iv_role_equipment_six) {
            String value = (String) roleEquipmentSix.getTag();
            showDetailDialog(roleEquipmentSix, value);
        } else if (id == R.id.iv_role_equipment_seven) {
            String value = (String) roleEquipmentSeven.getTag();
            showDetailDialog(roleEquipmentSeven, value);
        } else if (id == R.id.iv_role_equipment_eight) {
            String value = (String) roleEquipmentEight.getTag();
            showDetailDialog(roleEquipmentEight, value);
        } else if (id == R.id.iv_role_equipment_nine) {
            String value = (String) roleEquipmentNine.getTag();
            showDetailDialog(roleEquipmentNine, value);
        } else if (id == R.id.iv_role_equipment_ten) {
            String value = (String) roleEquipmentTen.getTag();
            showDetailDialog(roleEquipmentTen, value);
        } else if (id == R.id.iv_equipment_one) {
            String value = (String) equipmentOne.getTag();
            showDetailDialog(equipmentOne, value);
        } else if (id == R.id.iv_equipment_two) {
            String value = (String) equipmentTwo.getTag();
            showDetailDialog(equipmentTwo, value);
        } else if (id == R.id.iv_equipment_three) {
            String value = (String) equipmentThree.getTag();
            showDetailDialog(equipmentThree, value);
        } else if (id == R.id.iv_equipment_four) {
            String value = (String) equipmentFour.getTag();
            showDetailDialog(equipmentFour, value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        warnHandler.removeCallbacksAndMessages(null);
        if (apiClient != null) {
            getLifecycle().removeObserver(apiClient);
        }
    }
}
