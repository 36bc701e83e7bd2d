package app.camera.preview

/**
 * 画面缩放方式
 */
enum class ScaleType {
    // 拉伸铺满
    ScaleToFill,

    // 等比完整显示
    ScaleAspectFit,

    // 等比铺满(裁边)
    ScaleAspectFill;

    companion object {
        /**
         * 按序号取缩放方式, 越界时为 ScaleAspectFill
         */
        fun fromIndex(index: Int): ScaleType = entries.getOrElse(index) { ScaleAspectFill }
    }
}
