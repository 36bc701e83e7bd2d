/*
 * Builds and shows an androidx AlertDialog from settings gathered through chained setters. The
 * setters only store text, colors, icons and sizes, with sizes converted to pixels when set. build
 * turns these into styled spans, picks one kind of body, and wires each click to a handler that
 * updates selectedIndices and passes the event to the ButtonListener; it then keeps the created
 * dialog. show and dismiss act on that dialog and move themselves to the main thread when needed.
 * build must run before show, or show does nothing.
 */
package com.miretix.dialoglib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import dialog.InsetsUtils;

import androidx.annotation.ColorInt;

import androidx.annotation.DrawableRes;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.DefaultLifecycleObserver;

import androidx.lifecycle.LifecycleOwner;

/**
 * 系统弹窗构建类
 */
public class SystemDialog {
    public final Context context;
    public String title;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public String message;

    /**
     * Text sizes in pixels, already converted by dpToPx when set; each stays 0 until its setter
     * runs.
     */
    public int positiveSize;
    public int titleSize;
    public int negativeSize;
    public int neutralSize;
    public int itemSize;

    /**
     * Colors as ARGB ints. itemColor and itemSize are shared by the message, items, choice-item
     * and adapter setters, so the last of these calls wins.
     */
    public int positiveColor;
    public int titleColor;
    public int itemColor;
    public int negativeColor;
    public int neutralColor;

    /**
     * Integer.MAX_VALUE means no icon; build loads a drawable only when the value differs from it.
     */
    public int positiveIconRes = Integer.MAX_VALUE;
    public int titleIconRes = Integer.MAX_VALUE;
    public int negativeIconRes = Integer.MAX_VALUE;
    public int neutralIconRes = Integer.MAX_VALUE;

    public boolean multiChoice;
    /**
     * Preselected choices given by their text; build matches them against choiceItems.
     */
    public String[] checkedItems;
    /**
     * Indices the user has selected. The click handlers update the list and build seeds it from
     * checkedItems; this same list is passed to each button callback.
     */
    public ArrayList<Integer> selectedIndices = new ArrayList<>(); // 存储选中的索引
    public ArrayList<String> items;  // 存储列表视图

    public ArrayList<String> choiceItems;  // 存储选择项
    public View customView;
    public View customTitleView;
    public AlertDialog dialog;

    public ListAdapter adapter;

    /**
     * Caller data keyed by int; the key Integer.MAX_VALUE is the single slot used by setExtra and
     * getExtra().
     */
    public SparseArray<Object> extras = new SparseArray<>();

    /**
     * 按钮点击事件回调接口
     */
    public interface ButtonListener {
        /**
         * Receives the button index from the dialog and the current selectedIndices; the other
         * callbacks do nothing by default.
         */
        void onPositiveClick(int which, ArrayList<Integer> selectedIndices);

        default void onNegativeClick(int which, ArrayList<Integer> selectedIndices) {
        }

        default void onNeutralClick(int which, ArrayList<Integer> selectedIndices) {
        }

        default void onItemSelected(int position) {
        }
    }

    public SystemDialog(@NonNull Context context) {
        this.context = context;
        // The observer dismisses the dialog when the activity is destroyed and then unregisters
        // itself. A context that is not a FragmentActivity gets no such cleanup.
        if (context instanceof FragmentActivity activity) {
            InsetsUtils.listenNavBarHeight(activity);
            Lifecycle lifecycle = activity.getLifecycle();
            lifecycle.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    dismiss();
                    lifecycle.removeObserver(this);
                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @param title 文字
     * @param color 颜色
     * @param size  大小
     */
    public SystemDialog setTitle(String title, @ColorInt int color, int size) {
        return setTitle(title, color, size, Integer.MAX_VALUE);
    }

    public SystemDialog setTitle(String title, @ColorInt int color, int size, @DrawableRes int iconRes) {
        this.title = title;
        this.titleColor = color;
        // The size is stored in pixels. Passing Integer.MAX_VALUE as iconRes, as the
        // three-argument overload does, means no icon.
        this.titleSize = dpToPx(size);
        this.titleIconRes = iconRes;
        return this;
    }

    public SystemDialog setCustomTitleView(View customTitleView) {
        this.customTitleView = customTitleView;
        return this;
    }

    public SystemDialog setMessage(String message, @ColorInt int color, int size) {
        // A message shares itemColor and itemSize with the list setters; in build a non-empty
        // message wins over any list.
        this.message = message;
        this.itemColor = color;
        this.itemSize = dpToPx(size);
        return this;
    }

    public SystemDialog setNegativeButton(String text, @ColorInt int color, int textSize) {
        return setNegativeButton(text, color, textSize, Integer.MAX_VALUE);
    }

    public SystemDialog setNegativeButton(String text, @ColorInt int color, int textSize, @DrawableRes int iconRes) {
        this.negativeText = text;
        this.negativeColor = color;
        this.negativeSize = dpToPx(textSize);
        this.negativeIconRes = iconRes;
        return this;
    }

    public SystemDialog setNeutralButton(String text, @ColorInt int color, int textSize) {
        return setNeutralButton(text, color, textSize, Integer.MAX_VALUE);
    }

    public SystemDialog setNeutralButton(String text, @ColorInt int color, int textSize, @DrawableRes int iconRes) {
        this.neutralText = text;
        this.neutralColor = color;
        this.neutralSize = dpToPx(textSize);
        this.neutralIconRes = iconRes;
        return this;
    }

    public SystemDialog setPositiveButton(String text, @ColorInt int color, int size) {
        return setPositiveButton(text, color, size, Integer.MAX_VALUE);
    }

    public SystemDialog setPositiveButton(String text, @ColorInt int color, int size, @DrawableRes int iconRes) {
        this.positiveText = text;
        this.positiveColor = color;
        this.positiveSize = dpToPx(size);
        this.positiveIconRes = iconRes;
        return this;
    }

    /**
     * 使用ArrayList<String>构造listview弹窗
     **/
    public SystemDialog setItems(ArrayList<String> items, @ColorInt int color, int size) {
        // The list is kept by reference, so changes made to it before build appear in the dialog.
        this.items = items;
        this.itemColor = color;
        this.itemSize = dpToPx(size);
        return this;
    }

    /**
     * 使用ArrayList<String>构造单选或多选弹窗
     **/
    public SystemDialog setMultiChoiceItems(ArrayList<String> items, @ColorInt int color, int size, boolean multiChoice, String... checkedItems) {
        this.choiceItems = items;
        this.itemColor = color;
        this.itemSize = dpToPx(size);
        // multiChoice selects checkboxes (true) or radio buttons (false); checkedItems names the
        // preselected entries by their text.
        this.multiChoice = multiChoice;
        this.checkedItems = checkedItems;
        return this;
    }

    /**
     * 使用列表适配器构造listview弹窗
     *
     * @param adapter 列表适配器
     * @return SystemDialog
     */
    public SystemDialog setAdapter(ListAdapter adapter, @ColorInt int color, int size) {
        this.adapter = adapter;
        this.itemColor = color;
        this.itemSize = dpToPx(size);
        return this;
    }

    public SystemDialog setExtra(Object extra) {
        // Stores under Integer.MAX_VALUE, the same key getExtra() reads, so putExtra with that
        // index replaces it.
        this.extras.put(Integer.MAX_VALUE, extra);
        return this;
    }

    public SystemDialog putExtra(int index, Object extra) {
        this.extras.put(index, extra);
        return this;
    }

    public SystemDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }



    /**
     * sp 转换为px
     *
     * @return px值
     */
    public int dpToPx(int dp) {
        // Converts with the scaled-pixel unit and rounds to the nearest whole pixel by adding 0.5
        // before truncating. With a scale of 1.5, 15 gives 22.5 + 0.5 = 23.0, which becomes 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 传入多个参数，构造文字内容及样式，body 部分，只需要控制字体大小及颜色
     *
     * @param text  文字
     * @param start 起始位置
     * @param end   结束位置
     * @param color 颜色
     * @param size  大小
     * @return 文字内容及样式
     */
    public SpannableStringBuilder buildStyledText(String text, int start, int end, int color, int size) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // Sets only the size, in pixels, and the color. The span runs from start inclusive to end
        // exclusive, and build always passes the whole string.
        TextAppearanceSpan sizeSpan = new TextAppearanceSpan(null, Typeface.NORMAL, size, colorStateList, null);
        span.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 处理正按弹窗点击事件 onPositiveClick
     */
    public final void onPositiveClick(ButtonListener listener, DialogInterface dialog, int which) {
        // Passes the live selectedIndices list rather than a copy, so the listener sees the
        // selection as it is at click time.
        listener.onPositiveClick(which, selectedIndices);
    }

    /**
     * 处理多选弹窗点击事件 onMultiChoiceClick
     */
    public final void onMultiChoiceClick(ButtonListener listener, DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // Checking a box adds its index; build has already added the indices of any
            // preselected checkedItems.
            selectedIndices.add(which);
        } else {
            // Boxing with Integer.valueOf makes remove drop the element equal to which.
            // remove(int) would remove by position instead: unchecking index 3 in [1, 3] would ask
            // for position 3 and throw.
            selectedIndices.remove(Integer.valueOf(which));
        }
        listener.onItemSelected(which);
    }

    /**
     * 处理负按弹窗点击事件 onNegativeClick
     */
    public final void onNegativeClick(ButtonListener listener, DialogInterface dialog, int which) {
        listener.onNegativeClick(which, selectedIndices);
    }

    /**
     * 处理中间按弹窗点击事件 onNeutralClick
     */
    public final void onNeutralClick(ButtonListener listener, DialogInterface dialog, int which) {
        listener.onNeutralClick(which, selectedIndices);
    }

    /**
     * 处理单项选择弹窗点击事件 onSingleChoiceClick
     */
    public final void onSingleChoiceClick(ButtonListener listener, DialogInterface dialog, int which) {
        // Radio selection keeps at most one index. Picking a new one replaces the list, and
        // picking the current one leaves it as it is.
        if (!selectedIndices.contains(which)) {
            selectedIndices.clear();
            selectedIndices.add(which);
        }
        listener.onItemSelected(which);
    }

    /**
     * 处理列表项点击事件 onListItemClick
     */
    public final void onListItemClick(ButtonListener listener, DialogInterface dialog, int which) {
        // Taps on a plain list are recorded like a single choice, so a later button callback
        // receives the tapped position.
        if (!selectedIndices.contains(which)) {
            selectedIndices.clear();
            selectedIndices.add(which);
        }
        listener.onItemSelected(which);
    }

    /**
     * 处理adapter弹窗点击事件 onAdapterItemClick
     */
    public final void onAdapterItemClick(ButtonListener listener, DialogInterface dialog, int which) {
        // Adapter taps record the position in the same way, and the listener also gets it through
        // onItemSelected.
        if (!selectedIndices.contains(which)) {
            selectedIndices.clear();
            selectedIndices.add(which);
        }
        listener.onItemSelected(which);
    }

    /**
     * 构建弹窗
     */
    public SystemDialog build(@NonNull ButtonListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A non-empty title takes precedence; customTitleView is used only when no title text is
        // set.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(buildStyledText(title, 0, title.length(), titleColor, titleSize));
            if (titleIconRes != Integer.MAX_VALUE) {
                builder.setIcon(ContextCompat.getDrawable(context, titleIconRes));
            }
        } else if (customTitleView != null) {
            builder.setCustomTitle(customTitleView);
        }
        //按钮
        if (!TextUtils.isEmpty(positiveText)) {
            // A button appears only when its text is non-empty. Its click lambda goes through the
            // matching handler so that selectedIndices reaches the listener.
            builder.setPositiveButton(buildStyledText(positiveText, 0, positiveText.length(), positiveColor, positiveSize),
                    (dialog, which) -> onPositiveClick(listener, dialog, which));
            if (positiveIconRes != Integer.MAX_VALUE) {
                builder.setPositiveButtonIcon(ContextCompat.getDrawable(context, positiveIconRes));
            }
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(buildStyledText(negativeText, 0, negativeText.length(), negativeColor, negativeSize),
                    (dialog, which) -> onNegativeClick(listener, dialog, which));
            if (negativeIconRes != Integer.MAX_VALUE) {
                builder.setNegativeButtonIcon(ContextCompat.getDrawable(context, negativeIconRes));
            }
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(buildStyledText(neutralText, 0, neutralText.length(), neutralColor, neutralSize),
                    (dialog, which) -> onNeutralClick(listener, dialog, which));
            if (neutralIconRes != Integer.MAX_VALUE) {
                builder.setNeutralButtonIcon(ContextCompat.getDrawable(context, neutralIconRes));
            }
        }
        //内容
        if (!TextUtils.isEmpty(message)) {
            // Only one body is set, in this order: message, plain items, choice items, adapter,
            // custom view. A custom view set together with a non-empty message is ignored, for
            // example.
            builder.setMessage(buildStyledText(message, 0, message.length(), itemColor, itemSize));
        } else if (items != null && !items.isEmpty()) {
            CharSequence[] itemsArray = new CharSequence[items.size()];
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                itemsArray[i] = buildStyledText(item, 0, item.length(), itemColor, itemSize);
            }
            // Each item is styled separately with the shared item color and size.
            builder.setItems(itemsArray, (dialog, which) -> onListItemClick(listener, dialog, which));
        } else if (choiceItems != null && !choiceItems.isEmpty()) {
            CharSequence[] itemsArray = new CharSequence[choiceItems.size()];
            for (int i = 0; i < choiceItems.size(); i++) {
                String item = choiceItems.get(i);
                itemsArray[i] = buildStyledText(item, 0, item.length(), itemColor, itemSize);
            }
            if (multiChoice) {
                // Builds a checked-state list parallel to choiceItems, with every entry false at
                // first.
                ArrayList<Boolean> selectedArray = new ArrayList<>();
                for (int i = 0; i < choiceItems.size(); i++) {
                    selectedArray.add(false);
                }
                if (checkedItems != null) {
                    for (String item : checkedItems) {
                        // Matching is by text through indexOf, so a repeated label marks only its
                        // first occurrence and unknown names are skipped. With items [A, B, C] and
                        // checked [C, X], only index 2 is checked.
                        int index = choiceItems.indexOf(item);
                        if (index > -1) {
                            selectedArray.set(index, true);
                            // build never clears selectedIndices, so an index is added only when
                            // it is missing; this avoids duplicates when build runs again.
                            if (!selectedIndices.contains(index)) selectedIndices.add(index);
                        }
                    }
                }
                boolean[] selectedItems = new boolean[selectedArray.size()];
                for (int i = 0; i < selectedArray.size(); i++) {
                    selectedItems[i] = selectedArray.get(i);
                }
                builder.setMultiChoiceItems(itemsArray, selectedItems, (dialog, which, isChecked) ->
                        onMultiChoiceClick(listener, dialog, which, isChecked));
            } else {
                // Only the first checked name is used. With no checkedItems the first entry is
                // preselected (index 0). A first name that is not in the list gives -1, which
                // checks no radio button and leaves selectedIndices unchanged.
                int selectedIndex = 0;
                if (checkedItems != null && checkedItems.length > 0) {
                    selectedIndex = choiceItems.indexOf(checkedItems[0]);
                }
                // The seeded index replaces any earlier selection, keeping the one-index rule of
                // onSingleChoiceClick.
                if (selectedIndex > -1 && !selectedIndices.contains(selectedIndex)) {
                    selectedIndices.clear();
                    selectedIndices.add(selectedIndex);
                }
                builder.setSingleChoiceItems(itemsArray, selectedIndex, (dialog, which) ->
                        onSingleChoiceClick(listener, dialog, which));
            }
        } else if (adapter != null) {
            builder.setAdapter(adapter, (dialog, which) -> onAdapterItemClick(listener, dialog, which));
        } else if (customView != null) {
            builder.setView(customView);
        }

        // The dialog is created but not shown, and a later build replaces this reference.
        dialog = builder.create();
        return this;
    }

    /**
     * 显示系统弹窗，isShowing 已经在弹窗显示，不能重复弹窗
     */
    public void show() {
        if (dialog != null) {
            // Off the main thread the call is handed to the main thread, as dismiss does.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(this::show);
                return;
            }
            // The isShowing check stops the dialog from being shown twice.
            if (!dialog.isShowing()) dialog.show();
        }
    }

    /**
     * 关闭窗口：如果当前是显示状态，则关闭弹窗
     */
    public void dismiss() {
        if (dialog != null) {
            // As in show, a call from another thread is posted to the main thread, which owns the
            // dialog's window.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(this::dismiss);
                return;
            }
            // cancel is used rather than dismiss, so a cancel listener on the dialog also runs
            // before it closes.
            if (dialog.isShowing()) dialog.cancel();
        }
    }

    public Object getExtra() {
        // Returns null when nothing was stored under the key.
        return extras.get(Integer.MAX_VALUE);
    }

    public Object getExtra(int index) {
        return extras.get(index);
    }
}
