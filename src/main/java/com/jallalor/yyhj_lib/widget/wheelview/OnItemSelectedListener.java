package com.jallalor.yyhj_lib.widget.wheelview;

/**
 * Told the index a WheelView settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
