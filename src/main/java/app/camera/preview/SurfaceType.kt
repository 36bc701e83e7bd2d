package app.camera.preview

/**
 * 预览画面所用的 View 类型
 */
enum class SurfaceType {
    GL_SURFACE_VIEW,
    TEXTURE_VIEW
}
