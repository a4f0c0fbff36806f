package utils

import android.content.Context
import loader.HttpImageLoader
import loader.ImageLoader

object ImageLoaderProvider {
    private val loader by lazy { HttpImageLoader() }

    /**
     * One loader, and so one memory cache, for the whole app.
     */
    fun get(context: Context): ImageLoader = loader
}
