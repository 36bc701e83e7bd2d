/*
 * Holds an immutable integer size whose depth defaults to zero, and @JvmOverloads gives Java a
 * two-argument constructor.
 */
package app.camera.preview

class Size3D @JvmOverloads constructor(val width: Int, val height: Int, val depth: Int = 0)
