/*
 * Builds a vertical layout of four title and slider pairs, filters 0 to 3, each slider starting at
 * the engine's current level for its filter. A user's move reads the engine's current option,
 * changes that filter's level and writes the option back. getLevel and setLevel map a filter index
 * to one level, and any index above 2 falls to bright.
 */
package com.jallalor.livekit.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jallalor.livekit.R;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.beauty.RCRTCBeautyOption;

/**
 * The live room's beauty sheet: one slider (0 to 9) per filter of the RTC beauty engine. A moved
 * slider applies its level at once; the sheet opens on the levels in force.
 */
public class BeautySheetDialog extends BottomSheetDialog {

    /**
     * SeekBar progress runs from 0 to MAX_LEVEL inclusive, so there are ten steps.
     */
    public static final int MAX_LEVEL = 9;

    public BeautySheetDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated by the cast: density 2.625 gives 42, density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // These indices must match the switch cases in getLevel and setLevel.
        addSlider(content, R.string.live_beauty_whiteness, 0);
        addSlider(content, R.string.live_beauty_smooth, 1);
        addSlider(content, R.string.live_beauty_ruddy, 2);
        addSlider(content, R.string.live_beauty_bright, 3);
        setContentView(content);
    }

    public final void addSlider(LinearLayout content, int titleRes, int filter) {
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        content.addView(title);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(MAX_LEVEL);
        // Set before the listener is attached, so the starting value is not sent back to the
        // engine.
        seekBar.setProgress(getLevel(RCRTCBeautyEngine.getInstance().getCurrentBeautyOption(), filter));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Programmatic progress changes arrive with fromUser false and are skipped.
                if (fromUser) {
                    // Read at each change so the other filters' levels come along unchanged; only
                    // this filter's level is replaced.
                    RCRTCBeautyOption option = RCRTCBeautyEngine.getInstance().getCurrentBeautyOption();
                    setLevel(option, filter, progress);
                    RCRTCBeautyEngine.getInstance().setBeautyOption(true, option);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        content.addView(seekBar);
    }

    /**
     * 0 is whiteness, 1 smooth, 2 ruddy, anything else bright: filter 3 and filter 7 both read the
     * bright level.
     */
    public static int getLevel(RCRTCBeautyOption option, int filter) {
        switch (filter) {
            case 0:
                return option.getWhitenessLevel();
            case 1:
                return option.getSmoothLevel();
            case 2:
                return option.getRuddyLevel();
            default:
                return option.getBrightLevel();
        }
    }

    /**
     * No clamping here; the slider's max keeps level within 0 to 9.
     */
    public static void setLevel(RCRTCBeautyOption option, int filter, int level) {
        switch (filter) {
            case 0:
                option.setWhitenessLevel(level);
                break;
            case 1:
                option.setSmoothLevel(level);
                break;
            case 2:
                option.setRuddyLevel(level);
                break;
            default:
                option.setBrightLevel(level);
                break;
        }
    }
}
