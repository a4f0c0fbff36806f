/*
 * Loading contract; callers get results only through the request's target and listeners.
 */
package loader

import image.ImageRequest

interface ImageLoader {
    fun load(request: ImageRequest)
}
