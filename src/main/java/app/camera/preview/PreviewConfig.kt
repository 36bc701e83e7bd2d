package app.camera.preview

import android.content.Context
import lifecycle.ViewCapture

class PreviewConfig(
    var context: Context,
    var lifecycleOwner: ViewCapture) {
    /**
     * Defaults to GL_SURFACE_VIEW unless reassigned after construction.
     */
    var surfaceType : SurfaceType = SurfaceType.GL_SURFACE_VIEW
}
