package com.jallalor.yyhj_lib.widget.seatview;

import android.graphics.Point;

/**
 * One seat of a seat map: its place (x column, y row), its state (1 taken, 2 free) and its
 * kind; lover seats come in left/right pairs.
 */
public class SeatData {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LOVER_LEFT = 1;
    public static final int TYPE_LOVER_RIGHT = 2;

    public Point point;
    public int state;
    public int type = TYPE_NORMAL;

    public boolean isLoverSeat() {
        return type == TYPE_LOVER_LEFT || type == TYPE_LOVER_RIGHT;
    }

    public boolean isLoverLeftSeat() {
        return type == TYPE_LOVER_LEFT;
    }
}
