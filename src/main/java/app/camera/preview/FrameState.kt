/*
 * Holds the mutable state of a camera preview: frame and preview sizes, rotation, mirroring,
 * layout mode, scale type, source and render rectangles and per-group element geometry. Setters
 * turn [x, y, width, height] arrays into edge-based FloatRect values and skip input that is null
 * or not four long. FloatRect methods change the rect in place. The normalizing ones return the
 * same rect so calls can chain.
 */
package app.camera.preview

/**
 * 帧状态类，保存和管理相机预览所需的所有状态信息
 */
class FrameState {

    // 预览尺寸
    var frameWidth: Int = 0

    // 预览尺寸
    var frameHeight: Int = 0

    // 预览尺寸
    var previewWidth: Int = 0

    // 预览尺寸
    var previewHeight: Int = 0



    // 旋转角度
    var rotationDegrees: Int = 0

    // 布局模式
    var layoutMode: Int = 0

    // 是否镜像
    var mirrored: Boolean = false


    // 元素几何数据
    var elementGroups: Map<String, Map<String, Element2>>? = null

    // 源矩形
    var sourceRect: FloatRect? = null
    /**
     * Set by setRenderRect, and needed together with sourceRect for isFullyConfigured to return
     * true.
     */
    var renderRect: FloatRect? = null

    var title: String = ""

    // 缩放类型
    var scaleType: ScaleType = ScaleType.ScaleAspectFill

    /**
     * 矩形类
     */
    // 辅助类定义

    class FloatRect {
        var left: Float = 0f
        var top: Float = 0f
        var right: Float = 0f
        var bottom: Float = 0f

        constructor(left: Float, top: Float, right: Float, bottom: Float) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }

        // 从FloatArray创建FloatRect
        constructor(array: FloatArray) : this(
            array[0],
            array[1],
            array[0] + array[2],
            array[1] + array[3]
        )

        // 获取宽度
        val width: Float
            get() = right - left

        // 获取高度
        val height: Float
            get() = bottom - top

        // 水平翻转
        fun flipHorizontal() {
            // Negates both edges and swaps them, so a rect keeps its width after mirroring.
            val oldLeft = left
            left = -right
            right = -oldLeft
        }

        // 垂直翻转
        fun flipVertical() {
            // This mirrors the rect across the x axis in the same way flipHorizontal does for the
            // y axis, so top 2 and bottom 5 become top -5 and bottom -2.
            val oldTop = top
            top = -bottom
            bottom = -oldTop
        }

        // 检查矩形是否有效
        fun isValid(): Boolean {
            return left <= right && top <= bottom
        }

        // 通过比例尺缩放矩形
        fun normalizeBy(scaleX: Float, scaleY: Float): FloatRect {
            // The scales are passed to normalize as the width and height to divide by, so a zero
            // scale leaves the rect unchanged.
            if (scaleX == 0f || scaleY == 0f) return this
            return normalize(left, top, right, bottom, scaleX, scaleY)
        }

        // 通过比例尺缩放矩形,必须指定帧的宽和高
        fun normalize(
            l: Float,
            t: Float,
            r: Float,
            b: Float,
            width: Float,
            height: Float
        ): FloatRect {
            if (width == 0f || height == 0f) return this
            // Overwrites all four edges in place and returns this, so l 100 with width 400 gives
            // left 0.25.
            left = l / width
            top = t / height
            right = r / width
            bottom = b / height
            return this
        }

        fun setFromIntArrayNormalized(area: IntArray?, width: Float, height: Float): FloatRect {
            if (width == 0f || height == 0f) return this
            // Null or wrong-length input is skipped without notice, and area is read as [x, y,
            // width, height] before dividing.
            if (area == null || area.size != 4) return this
            return normalize(
                area[0].toFloat(), area[1]
                    .toFloat(),
                (area[0] + area[2]).toFloat(),
                (area[1] + area[3]).toFloat(),
                width, height
            )
        }

        // 移动矩形
        fun offset(dx: Float, dy: Float) {
            left += dx
            top += dy
            right += dx
            bottom += dy
        }

        // 从IntArray设置矩形
        fun setFromIntArray(array: IntArray): FloatRect {
            // Nothing checks the length here, so the array needs at least four entries or the
            // indexing throws.
            left = array[0].toFloat()
            top = array[1].toFloat()
            right = (array[0] + array[2]).toFloat()
            bottom = (array[1] + array[3]).toFloat()
            return this
        }

        /**
         * Scales about the origin, not the centre, so every edge that is not at zero moves.
         */
        fun scale(scale: Float) {
            scaleWidth(scale)
            scaleHeight(scale)
        }

        fun scaleWidth(scale: Float) {
            if (scale == 1f) return
            left *= scale
            right *= scale
        }

        fun scaleHeight(scale: Float) {
            if (scale == 1f) return
            top *= scale
            bottom *= scale
        }

    }

    /**
     * 元素类，保存元素的帧信息
     */
    class Element2 {
        var type: Int = 0
        var fitType: Int = 0
        var sourceFrame: IntArray? = null
        var renderFrame: IntArray? = null

        // 检查元素是否有效
        fun isValid(): Boolean {
            // Only codes 0 and 1 pass, and both frames must hold exactly four entries.
            if (type != 0 && type != 1) return false
            if (fitType != 0 && fitType != 1) return false
            if (sourceFrame == null || sourceFrame?.size != 4) return false
            if (renderFrame == null || renderFrame?.size != 4) return false
            return true
        }

        override fun toString(): String {
            return "Element{" +
                    "type=" + type +
                    ", fitType=" + fitType +
                    ", sourceFrame=" + sourceFrame +
                    ", renderFrame=" + renderFrame +
                    '}'
        }
    }

    // 辅助方法

    /**
     * 检查是否有元素分组
     * @return 是否有元素分组
     */
    fun hasElementGroups(): Boolean {
        // Groups count only in layout mode 1, so any other mode returns false even when groups are
        // set.
        return layoutMode == 1 && !elementGroups.isNullOrEmpty()
    }

    /**
     * 检查是否完全配置
     * @return 是否完全配置
     */
    fun isFullyConfigured(): Boolean {
        return layoutMode == 1 && renderRect != null && sourceRect != null
    }


    /**
     * 设置源矩形
     * @param rect 浮点数数组
     */
    fun setSourceRect(rect: FloatArray?) {
        // A null or wrong-length array keeps the previous rect rather than clearing it.
        if (rect != null && rect.size == 4) {
            // FloatRect(rect) reads [x, y, width, height], so [10, 20, 30, 40] becomes left 10,
            // top 20, right 40, bottom 60.
            sourceRect = FloatRect(rect)
        }
    }

    /**
     * 设置渲染矩形
     * @param rect 浮点数数组
     */
    fun setRenderRect(rect: FloatArray?) {
        if (rect != null && rect.size == 4) {
            renderRect = FloatRect(rect)
        }
    }

    /**
     * 设置缩放类型
     * @param index 缩放类型索引
     */
    fun setScaleTypeByIndex(index: Int) {
        scaleType = ScaleType.fromIndex(index)
    }
}
