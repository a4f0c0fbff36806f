/*
 * Shows one template thumbnail, chosen by a position extra, in a zoomable image view, and hides
 * the loading indicator once the load succeeds or fails. Tapping the image opens the camera screen
 * with the full-size image at the same index. onNewIntent reloads the image in place for a new
 * position. onResume logs a view using the part of the URL from its first slash, which relies on
 * showImage having already assigned imageUrl.
 */
package com.telviza.app_real.activity

import android.content.Intent
import data.TemplateImageProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.github.chrisbanes.photoview.PhotoView
import com.telviza.common.R
import com.telviza.common.ui.base.BaseActivity
import image.ImageRequest
import image.ImageResult
import image.ImageException
import analytics.Analytics
import loader.ImageLoader
import utils.ImageLoaderProvider
import utils.Logger
import utils.StatusBarUtils
import databinding.SingleTempleActivityBinding

class RealSingleTempleActivity : BaseActivity() {

    companion object {
        /**
         * Starts the activity from the application context, so it needs no caller activity.
         */
        fun start(position: Int) {
            val intent = Intent(Utils.getApp(), RealSingleTempleActivity::class.java)
            intent.putExtra("position", position)
            ActivityUtils.startActivity(intent)
        }
    }

    val binding: SingleTempleActivityBinding by lazy(SingleTempleBindingInflater(this))

    /**
     * Assigned only in showImage; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var imageUrl: String

    override fun initView() {
        StatusBarUtils.setLightMode(this, false)
        showImage(intent.getIntExtra("position", 0))
    }

    override fun setupContent() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A missing intent or extra falls back to position 0.
        val position = intent?.getIntExtra("position", 0) ?: 0
        showImage(position)
    }

    override fun onResume() {
        super.onResume()
        val plugin = "模板详情页"
        val startIndex = imageUrl.indexOf("/")
        // Keeps the URL from its first slash onward. For example, "img/cat.png" has its slash at
        // index 3, which gives "/cat.png".
        val pageName = imageUrl.substring(startIndex)
        Analytics.trackView(plugin, pageName)
    }

    /**
     * The position must be valid for both the thumbnail list and the full-image list, or the
     * lookup throws.
     */
    private fun showImage(position: Int) {
        binding.closeView.setOnClickListener {
            finish()
        }
        // The listener is reassigned on every call, so after onNewIntent a tap uses the new
        // position.
        binding.imageClickArea.setOnClickListener {
            val imageUrl: String = TemplateImageProvider.getFullImages()[position]
            RealCameraActivity.start(3, imageUrl)
        }
        showLoading()

        imageUrl = TemplateImageProvider.getThumbnails()[position]

        val imageView: PhotoView = binding.imageView
        val imageLoader: ImageLoader = ImageLoaderProvider.get(this)
        val requestBuilder = ImageRequest.ImageRequestBuilder(imageView.context)
            .url(imageUrl)
            .target(imageView)
        // The placeholder shows until the load finishes.
        requestBuilder.setCacheable(true)
        requestBuilder.placeholder(R.mipmap.mine_logo)
        requestBuilder.addListener(object : ImageRequest.ImageRequestListener {

            override fun onStart(request: ImageRequest) {
            }

            override fun onSuccess(request: ImageRequest, result: ImageResult) {
                hideLoading()
            }

            override fun onFailure(request: ImageRequest, exception: ImageException) {
                Logger.log(exception.toString())
                // Failure is only logged, and the loading indicator is hidden just as on success.
                hideLoading()
            }

            override fun onCancel(request: ImageRequest) {
            }
        })
        imageLoader.load(requestBuilder.build())
    }


}
