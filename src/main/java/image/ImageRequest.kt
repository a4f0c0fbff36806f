/*
 * Describes one image load for an ImageLoader. ImageRequestBuilder collects the url, an optional
 * target view, the cache flag, a placeholder resource and listeners, and build freezes them into a
 * request. HttpImageLoader reads these fields and calls the listener methods.
 */
package image

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * What to load, where to show it and who to tell.
 */
class ImageRequest private constructor(
    val context: Context,
    val url: String,
    val target: ImageView?,
    val cacheable: Boolean,
    @DrawableRes val placeholder: Int,
    val listeners: List<ImageRequestListener>,
) {
    interface ImageRequestListener {
        fun onStart(request: ImageRequest)
        fun onSuccess(request: ImageRequest, result: ImageResult)
        fun onFailure(request: ImageRequest, exception: ImageException)
        fun onCancel(request: ImageRequest)
    }

    class ImageRequestBuilder(private val context: Context) {
        /**
         * Left unset, the url is empty, nothing is cached, and a placeholder of 0 means none is
         * shown.
         */
        private var url = ""
        private var target: ImageView? = null
        private var cacheable = false
        private var placeholder = 0
        private val listeners = ArrayList<ImageRequestListener>()

        fun url(url: String) = apply { this.url = url }

        fun target(target: ImageView) = apply { this.target = target }

        fun setCacheable(cacheable: Boolean) = apply { this.cacheable = cacheable }

        fun placeholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

        fun addListener(listener: ImageRequestListener) = apply { listeners.add(listener) }

        /**
         * toList copies, so listeners added to the builder later do not reach requests already
         * built.
         */
        fun build() = ImageRequest(context, url, target, cacheable, placeholder, listeners.toList())
    }
}
