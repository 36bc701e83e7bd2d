/*
 * Draws a round check box as a custom View: a circle plus a tick, where the tick's colours depend
 * on the checked flag and the circle's look depends on the chosen style. Colours, line width,
 * initial state and style come from XML attributes, and sizes are recomputed from the view size on
 * each size change. onDraw centres the canvas and delegates to the current Style object, which
 * reads the outer fields directly, so changing a colour field only shows on the next draw. Touches
 * are handled entirely in dispatchTouchEvent, which toggles on ACTION_DOWN, and the skipToggle
 * flag keeps a programmatic performClick or setChecked from toggling a second time for the same
 * press.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.vwidgetlib.R;

import androidx.annotation.Nullable;

public class HookCheckBox extends View {
    public static final int STYLE_FILLED = 1;   // 实心圆圈
    public static final int STYLE_HOLLOW = 2;   // 空心圆圈

    /**
     * Called on every ACTION_DOWN after the state has flipped, which is separate from the listener
     * that View.setOnClickListener installs.
     */
    public View.OnClickListener clickListener;     // 点击事件
    public boolean checked ;                       // 是否被选中
    public boolean hollowFill = true;              // 空心样式的圆圈是否填充
    /**
     * Set when a touch has already toggled the state, so that the next setChecked or performClick
     * only clears it instead of toggling again; cleared on ACTION_UP and ACTION_CANCEL.
     */
    public boolean skipToggle;                     // 是否跳过切换状态

    /**
     * Strategy object read on every onDraw; it decides whether the circle is filled or outlined
     * and whether the tick is drawn.
     */
    public Style style;                            // 样式（有填充的、无填充的）
    /**
     * One Paint is shared by every draw step, so each step sets the colour and the fill or stroke
     * style it needs before drawing.
     */
    public Paint paint;                            // 画笔
    public PorterDuffXfermode xfermode;            // 图像的混合模式
    public OnCheckChangeListener checkChangeListener;  // 切换状态监听器

    public int viewWidth;                  // 控件宽度
    public int viewHeight;                 // 控件高度
    /**
     * 90% of half the smaller padded side, set in onSizeChanged.
     */
    public float circleRadius;             // 圆的半径
    public float hookLength;               // 对钩的长度
    public int checkCircleColor;           // 选中时的颜色
    public int uncheckCircleColor;         // 未选中时圆圈的颜色
    public int checkHookColor;             // 选中时对钩的颜色
    public int uncheckHookColor;           // 未选中时对钩的颜色
    public float lineWidth;                // 圆圈线条宽度


    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 测量值
     */
    public final int measureSize(int measureSpec) {
        // Falls back to 80 pixels when the parent does not fix the size, for example AT_MOST 200
        // gives 80, AT_MOST 50 gives 50, UNSPECIFIED gives 80 and EXACTLY 120 gives 120.
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(80, size);
            } else {
                result = 80;
            }
        } else {
            result = size;
        }
        return result;
    }

    /**
     * 初始化控件
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        initAttributes(context, attrs);

        // The paint starts with the unchecked circle colour and the configured stroke width; Style
        // overrides colour and style on each draw, while the width is only changed here and in
        // setLineWidth.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckCircleColor); // 默认颜色是未选中的颜色
        paint.setStrokeWidth(lineWidth);    // 默认画笔的宽度为线条宽度
        paint.setStrokeJoin(Paint.Join.ROUND);  // 画笔线条连接处使用圆角
        paint.setStrokeCap(Paint.Cap.ROUND);        // 笔刷圆角

        // A software layer is used so that the XOR mode the hollow style sets on the paint is
        // composited against the circle pixels already drawn in the same layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);     // 叠加图层，取非重叠部分

    }

    /**
     * 初始化属性
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // 几种默认的颜色
        int checkCircleDefault = Color.argb(255, 0xfe, 0xc9, 0x4d); // 选中时圆圈的颜色
        int uncheckCircleDefault = Color.argb(255, 0xea, 0xea, 0xea); // 不选时圆圈的颜色
        int checkHookDefault = Color.argb(255, 0x35, 0x28, 0x21); // 选中时对钩的颜色
        int uncheckHookDefault = Color.argb(255, 0xff, 0xff, 0xff); // 不选时对钩的颜色
        // 1.5dp rounded to whole pixels, so 3 on a density of 2.0 and 5 on a density of 3.0.
        float defaultLineWidth = dp2px(context, 1.5f);

        int selectStyle;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HookCheckBox);
            checkCircleColor = ta.getColor(R.styleable.HookCheckBox_hcb_check_circle_color, checkCircleDefault);
            uncheckCircleColor = ta.getColor(R.styleable.HookCheckBox_hcb_uncheck_circle_color, uncheckCircleDefault);
            checkHookColor = ta.getColor(R.styleable.HookCheckBox_hcb_check_hook_color, checkHookDefault);
            uncheckHookColor = ta.getColor(R.styleable.HookCheckBox_hcb_uncheck_hook_color, uncheckHookDefault);
            // Hollow is the default when the attribute is absent.
            selectStyle = ta.getInt(R.styleable.HookCheckBox_hcb_style, STYLE_HOLLOW);    // 默认使用空心圆
            checked = ta.getBoolean(R.styleable.HookCheckBox_hcb_is_check, false);   // 默认未被选中
            // With attributes present the fill defaults to false; without attributes the field
            // keeps its initial value true.
            hollowFill = ta.getBoolean(R.styleable.HookCheckBox_hcb_hollow_out_check_is_fill, false);
            lineWidth = ta.getDimension(R.styleable.HookCheckBox_hcb_line_width, defaultLineWidth);    // 线条宽度
            ta.recycle();
        } else {
            checkCircleColor = checkCircleDefault;
            uncheckCircleColor = uncheckCircleDefault;
            checkHookColor = checkHookDefault;
            uncheckHookColor = uncheckHookDefault;
            lineWidth = defaultLineWidth;
            selectStyle = STYLE_HOLLOW;
            checked = false;
        }

        // Maps the integer style onto a Style instance; setStyle uses the same mapping.
        if (selectStyle == STYLE_HOLLOW) {          // 空心的圆圈
            style = new HollowStyle();
        } else if (selectStyle == STYLE_FILLED) {   // 填充原型
            style = new FilledStyle();
        }
    }

    /**
     * 是否被选中
     */
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // PorterDuffXfermode叠加图层
        int count = canvas.saveLayer(-viewWidth / 2f, -viewHeight / 2f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Moving the origin to the view centre lets both Style methods draw around (0, 0).
        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        // The circle must be drawn before the hook, because the hollow style's XOR hook blends
        // with the circle pixels already in the layer.
        style.drawCircle(canvas);
        style.drawHook(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Falls back to the left and right padding when no start or end padding is set.
        int paddingStart = getPaddingStart() == 0 ? getPaddingLeft() : getPaddingStart();
        int paddingEnd = getPaddingEnd() == 0 ? getPaddingRight() : getPaddingEnd();
        // A 100 by 100 view with no padding gives a smaller side of 100, so a radius of 50 × 0.9 =
        // 45 and a hook length of 50 × 0.8 = 40.
        circleRadius = Math.min((viewWidth - paddingStart - paddingEnd), (viewHeight - getPaddingTop() - getPaddingBottom())) / 2f * 0.9f;
        hookLength = Math.min((viewWidth - paddingStart - paddingEnd), (viewHeight - getPaddingTop() - getPaddingBottom())) / 2f * 0.8f;
    }

    /**
     * 设置勾选状态
     * @param checked 选中
     * @return 当前控件
     */
    public HookCheckBox setChecked(boolean checked) {
        // If a touch has just toggled the state, this call is swallowed once and only clears the
        // flag, so a listener calling setChecked on the same press does not flip the state back.
        if (skipToggle) {
            skipToggle = false;
            return this;
        }

        // Unlike a touch, this path notifies the change listener but not clickListener.
        this.checked = checked;
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(checked);
        }
        invalidate();

        return this;
    }

    /**
     * 控件的点击事件
     */
    @Override
    public boolean performClick() {
        // 点击后改变样式
        if (skipToggle) {           // 如果是通过dispatchTouchEvent切换状态的，在这里不切换，只重置状态
            skipToggle = false;
            return super.performClick();
        } else {
            // A programmatic click reuses the touch path by dispatching a synthetic ACTION_DOWN,
            // which toggles, notifies both listeners and sets skipToggle; the flag is then cleared
            // straight away.
            MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
            dispatchTouchEvent(event);
            skipToggle = false;
            return super.performClick();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The state flips on the down event itself, not on release, and the change listener runs
        // before clickListener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            skipToggle = true;
            checked = !checked;
            invalidate();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(checked);
            }
            if (clickListener != null) {
                clickListener.onClick(HookCheckBox.this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            skipToggle = false;
        }

        // Every event is consumed here and super is not called, so View's own touch and click
        // handling never runs for real touches.
        return true;
    }

    /**
     * 设置勾勾的颜色
     * @param checkHookColor 颜色
     */
    public void setCheckHookColor(int checkHookColor) {
        // The colour setters only store the value; Style reads these fields on each draw, so the
        // change shows on the next redraw.
        this.checkHookColor = checkHookColor;
    }

    public void setUncheckHookColor(int uncheckHookColor) {
        this.uncheckHookColor = uncheckHookColor;
    }

    /**
     * 设置圆圈的颜色
     * @param checkCircleColor 圆圈颜色
     */
    public void setCheckCircleColor(int checkCircleColor) {
        this.checkCircleColor = checkCircleColor;
    }

    public void setUncheckCircleColor(int uncheckCircleColor) {
        this.uncheckCircleColor = uncheckCircleColor;
    }


    /**
     * 设置线条宽度
     * @param lineWidth 线条宽度
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        // The width is kept on the shared paint, so it must be pushed there as well as stored.
        paint.setStrokeWidth(lineWidth);
    }

    /**
     * 设置切换监听器
     * @param checkChangeListener 监听器
     */
    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * 供外部调用的点击事件
     */
    public void setOnHcbClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * 设置样式（STYLE_FILLED 或 STYLE_HOLLOW）
     * @param styleType 样式
     */
    public void setStyle(int styleType) {
        // Values other than the two style constants leave the current style in place.
        if (styleType == STYLE_HOLLOW) {
            style = new HollowStyle();
        } else if (styleType == STYLE_FILLED) {
            style = new FilledStyle();
        }
    }





    /***************************************************** 内部类 ******************************************************/
    /**
     * 勾选状态切换监听器
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * 样式
     */
    public class Style {
        /**
         * 绘制圆圈
         * @param canvas 画布
         */
        public void drawCircle(Canvas canvas) {
            // 绘制圆圈
            if (checked) {  // 选中
                // The fill or stroke style has already been set by the subclass before this runs.
                paint.setColor(checkCircleColor);
            } else {    // 未选中
                paint.setColor(uncheckCircleColor);
            }
            canvas.drawCircle(0, 0, circleRadius, paint);
        }

        /**
         * 绘制勾勾
         * @param canvas 画布
         */
        public void drawHook(Canvas canvas) {
            if (checked) {
                paint.setColor(checkHookColor);
            } else {
                paint.setColor(uncheckHookColor);
            }
            // The stroke style stays on the shared paint after this returns, which is why each
            // subclass drawCircle sets the style again before drawing.
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            // With a radius of 45 the corner of the tick sits 5.625 pixels left of and 15 pixels
            // below the centre.
            canvas.translate(-circleRadius / 8f, circleRadius / 3f);
            canvas.rotate(-45f);
            // After the −45° rotation the long arm of length hookLength points up and to the
            // right, and the half-length arm points up and to the left, forming a tick.
            Path hook = new Path();
            hook.reset();
            hook.moveTo(0, 0);
            hook.lineTo(hookLength, 0);
            hook.moveTo(0, 0);
            hook.lineTo(0, -hookLength / 2f);
            canvas.drawPath(hook, paint);
            canvas.restore();
        }
    }


    /**
     * 实心圆圈样式
     */
    public class FilledStyle extends Style {
        @Override
        public void drawCircle(Canvas canvas) {
            // Always filled, whether checked or not.
            paint.setStyle(Paint.Style.FILL);
            super.drawCircle(canvas);
        }
    }

    /**
     * 空心圆圈样式
     */
    public class HollowStyle extends Style {
        @Override
        public void drawCircle(Canvas canvas) {
            // Filled only when checked and hollowFill is true; otherwise an outline of lineWidth
            // is drawn.
            if (checked) {
                if (hollowFill) {
                    paint.setStyle(Paint.Style.FILL);   // 空心圆圈是否被填充
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                }
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            super.drawCircle(canvas);
        }

        @Override
        public void drawHook(Canvas canvas) {
            if (checked) {
                // 选中，画对钩
                paint.setXfermode(xfermode);
                super.drawHook(canvas);
                paint.setXfermode(null);
            }
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float densityDpi = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel, for example 1.5dp at density
        // 3.0 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * densityDpi + 0.5f);
    }

}
