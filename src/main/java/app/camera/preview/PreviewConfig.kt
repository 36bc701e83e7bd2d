/*
 * Groups a context and lifecycle owner with a surface type that defaults to GL_SURFACE_VIEW.
 */
package app.camera.preview

import android.content.Context
import androidx.lifecycle.LifecycleOwner

class PreviewConfig(
    var context: Context,
    var lifecycleOwner: LifecycleOwner) {
    var surfaceType : SurfaceType = SurfaceType.GL_SURFACE_VIEW
}
