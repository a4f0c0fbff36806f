/*
 * Wraps the bitmap that HttpImageLoader hands to onSuccess listeners.
 */
package image

import android.graphics.Bitmap

class ImageResult(val bitmap: Bitmap)
