/*
 * A sticker grid that handles its own touches. Each event goes first to a GestureDetector, then to
 * a switch that tracks which MyGridItemView is under the finger. DOWN and MOVE hit-test the
 * children to move the pressed state. A long press sets longPressed and shows a StickerPopup over
 * the pressed item, and while the flag is set each change of item shows the popup again. A single
 * tap sends the tapped sticker through StickerSendMessageTask, and UP or CANCEL clears the pressed
 * item, the flag and the popup.
 */
package com.jallalor.trimo.rongim.emoticon;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.jallalor.yyhj_lib.model.NewAddPanelBean;

import io.rong.sticker.businesslogic.StickerSendMessageTask;

/**长按时显示预览气泡的表情表格控件*/
public class MyIndicatorGridView extends GridView {

    // ========== 成员变量 ==========
    public MyGridItemView pressedItem; // 当前触摸项
    public Rect hitRect = new Rect(); // 点击检测包围盒缓存（避免反复分配变量）
    public StickerPopup popup; // 长按时显示的提示气泡
    public GestureDetector gestureDetector;
    /**
     * Set by the long-press callback and cleared on UP or CANCEL. While it is true, MOVE stops the
     * parent from intercepting, and switching items moves the popup.
     */
    public boolean longPressed;


    // ========== 构造函数 ==========

    public MyIndicatorGridView(Context context) {
        super(context);
        initGestureDetector();
    }

    public MyIndicatorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    // ========== 点击检测逻辑 ==========

    /**通过接触点坐标检查接触Item*/
    public final void updatePressed(MotionEvent event) {
        // getHitRect gives each child's bounds in this grid's coordinates, the same space as
        // event.getX and getY, so they compare directly. If the point hits no child, for example a
        // gap between cells, pressedItem keeps its old value.
        for (int i = 0; i < getChildCount(); i++) {
            MyGridItemView item = (MyGridItemView) getChildAt(i);
            item.getHitRect(hitRect);
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                MyGridItemView lastPressed = pressedItem;
                // Only a change of item calls switchPressed, so moving inside one cell does not
                // rebuild the popup.
                if (lastPressed != item) {
                    switchPressed(lastPressed, item);
                    pressedItem = item;
                }
                break;
            }
        }
    }

    /**通过child下标返回列下标*/
    public final int getColumn(int index) {
        // Example: with 4 columns, child 6 is in column 2. An index of -1 gives -1 here, because
        // Java's remainder keeps the sign.
        return index % getNumColumns();
    }

    /**返回Item下标*/
    public final int findChildIndex(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == child) {
                return i;
            }
        }
        // -1 means the view is not a current child.
        return -1;
    }

    public final void dismissPopup() {
        // popup stays null until the first long press.
        if (popup != null) {
            popup.dismiss();
        }
    }

    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(
                getContext(), new GestureHandler());
    }

    // ========== 内部类 ==========

    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // The flag is set even when no item is pressed, so a later move onto an item still
            // opens the popup through switchPressed.
            longPressed = true;
            if (pressedItem != null) {
                showPopup(pressedItem);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Hit-tests the tap point itself instead of using pressedItem; a tap that lands
            // between cells sends nothing.
            for (int i = 0; i < getChildCount(); i++) {
                MyGridItemView item = (MyGridItemView) getChildAt(i);
                item.getHitRect(hitRect);
                if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                    sendStickerMessage(item.getSticker());
                    break;
                }
            }
            return true;
        }
    }

    // ========== 触控逻辑 ==========

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the switch, so on UP the tap callback runs while
        // pressedItem is still set, and it is cleared only afterwards.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updatePressed(event);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(longPressed);//长按后通知父控件不要拦截触摸事件
                // The pressed item is set on DOWN and tracked again on MOVE.
                updatePressed(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here ends long-press mode, so the next gesture starts without the
                // popup.
                longPressed = false;
                if (pressedItem != null) {
                    pressedItem.setPressed(false);
                }
                pressedItem = null;
                dismissPopup();
                break;
        }
        // Consuming every event is what keeps MOVE and UP coming to this view after DOWN.
        return true;

    }

    // ========== 操作方法 ==========

    public final void switchPressed(MyGridItemView lastTouched, MyGridItemView currentTouched) {
        if (lastTouched != null) {//更改被选中的项的样式
            lastTouched.setPressed(false);
        }
        if (currentTouched != null) {
            currentTouched.setPressed(true);
            // During a long press, sliding onto another cell moves the popup there.
            if (longPressed) {
                showPopup(currentTouched);
            }
        }
    }

    public final void sendStickerMessage(NewAddPanelBean sticker) {
        StickerSendMessageTask.sendMessage(getContext(), sticker);
    }

    /**显示浮动气泡*/
    public final void showPopup(MyGridItemView item) {
        // Each call replaces the popup with a new StickerPopup instead of reusing the old one.
        dismissPopup();
        popup = new StickerPopup(getContext());
        int xCol = getColumn(findChildIndex(item));
        // The column picks the bubble shape. With 4 columns, column 0 gets LEFT, columns 1 and 2
        // get MIDDLE, and column 3 gets RIGHT; an index of -1 falls to MIDDLE.
        StickerPopup.Position position = xCol == 0 ? StickerPopup.Position.LEFT :
                xCol < getNumColumns() - 1 ? StickerPopup.Position.MIDDLE :
                        StickerPopup.Position.RIGHT;
        // Only the bundled image id goes to the popup, not the sticker's image string.
        popup.show(item, item.getSticker().getImageId(), position);

    }
}
