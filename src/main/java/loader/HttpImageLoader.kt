/*
 * load shows the placeholder and tells listeners onStart first. A cacheable request found in the
 * memory cache is then delivered at once on the caller's thread; otherwise one of two worker
 * threads fetches it. A fetched bitmap is cached when the request allows it and is delivered on
 * the main thread. Any failure becomes an ImageException for onFailure, also on the main thread,
 * and leaves the target as it was.
 */
package loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import image.ImageException
import image.ImageRequest
import image.ImageResult
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads images over HTTP off the main thread and shows them on the main thread, with a memory
 * cache for cacheable requests.
 */
class HttpImageLoader : ImageLoader {
    /**
     * The cache counts bytes, not entries: 16 MiB holds four 1024x1024 ARGB_8888 bitmaps of 4 MiB
     * each.
     */
    private val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun load(request: ImageRequest) {
        if (request.placeholder != 0) request.target?.setImageResource(request.placeholder)
        request.listeners.forEach { it.onStart(request) }
        val cached = if (request.cacheable) cache.get(request.url) else null
        if (cached != null) {
            deliver(request, cached)
            return
        }
        executor.execute {
            try {
                val bitmap = fetch(request.url)
                if (request.cacheable) cache.put(request.url, bitmap)
                mainHandler.post { deliver(request, bitmap) }
            } catch (e: Exception) {
                // An ImageException from fetch passes through as is; any other error is wrapped
                // with the url.
                val exception = e as? ImageException ?: ImageException("Cannot load ${request.url}", e)
                mainHandler.post { request.listeners.forEach { it.onFailure(request, exception) } }
            }
        }
    }

    private fun fetch(url: String): Bitmap {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw ImageException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.use { BitmapFactory.decodeStream(it) }
                ?: throw ImageException("Cannot decode $url")
        } finally {
            connection.disconnect()
        }
    }

    private fun deliver(request: ImageRequest, bitmap: Bitmap) {
        request.target?.setImageBitmap(bitmap)
        request.listeners.forEach { it.onSuccess(request, ImageResult(bitmap)) }
    }
}
