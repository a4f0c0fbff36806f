/*
 * Runs five cloud image operations (color enhancement, effect filter, photo restoration, sketch,
 * and segmentation with a new background) off the main thread and reports each outcome through
 * LiveData. Each request launches in viewModelScope and switches to Dispatchers.IO, so results are
 * published with postValue rather than setValue. Successful images go to a LiveData for that
 * operation, while message text and the fixed failure text from any caught Exception all go to the
 * shared mainResult.
 */
package velvaNix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import background.BackgroundGenerator
import common.ui.base.BaseViewModel
import bitmap.BitmapEncoder
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.telviza.looklook.model.BaiDuPhotoRepairModel
import com.telviza.looklook.model.BaiduChangeBgModel
import effect.EffectResult
import app.imageedit.CloudImageProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoGeneratingViewModel : BaseViewModel() {

    /**
     * Shared by all five requests, so an observer of mainResult cannot tell which request produced
     * a given message.
     */
    val mainResult = MutableLiveData<String>()
    val sketchResult = MutableLiveData<String>()
    val filterResult = MutableLiveData<EffectResult>()
    val hueResult = MutableLiveData<String>()
    val repairResult = MutableLiveData<String>()
    val backgroundResult = MutableLiveData<String>()

    /**
     * 色调增强
     */
    fun requestHue(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // The first callback's value is posted to hueResult and the second callback's
                    // value to mainResult.
                    CloudImageProcessor.enhanceColor(filePath, {
                        hueResult.postValue(it)
                    }, {
                        mainResult.postValue(it)
                    })
                } catch (e: Exception) {
                    mainResult.postValue("生成失败")
                }
            }
        }
    }

    /**
     * 滤镜处理
     */
    fun requestFilter(filePath: String, effectType: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // When requestEffect returns null, the let block is skipped and no LiveData
                    // receives a value.
                    CloudImageProcessor.requestEffect(filePath, effectType)?.let {
                        // A result whose content is null or empty counts as success and is posted
                        // whole to filterResult; a result with content "x" posts only "x" to
                        // mainResult.
                        if (it.content.isNullOrEmpty()) {
                            filterResult.postValue(it)
                        } else {
                            mainResult.postValue(it.content)
                        }
                    }
                } catch (e: Exception) {
                    mainResult.postValue("生成失败")
                }
            }
        }
    }

    /**
     * 图片修复
     */
    fun requestRepair(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // When restorePhoto returns null, nothing is posted.
                    CloudImageProcessor.restorePhoto(filePath)?.let { json ->
                        val model = GsonUtils.fromJson<BaiDuPhotoRepairModel>(
                            json, object : TypeToken<BaiDuPhotoRepairModel>() {}.type
                        )
                        // An empty or null image is handled as a failure. If error_msg is also
                        // null, the !! throws, and the catch below posts the generic failure text.
                        if (model.image.isNullOrEmpty()) {
                            mainResult.postValue(model.error_msg!!)
                        } else {
                            repairResult.postValue(model.image!!)
                        }
                    }
                } catch (e: Exception) {
                    mainResult.postValue("生成失败")
                }
            }
        }
    }

    /**
     * 素描
     */
    fun requestSketch(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // As in requestHue, the first callback feeds sketchResult and the second feeds
                    // mainResult.
                    CloudImageProcessor.generateSketch(filePath, {
                        sketchResult.postValue(it)
                    }, {
                        mainResult.postValue(it)
                    })
                } catch (e: Exception) {
                    mainResult.postValue("生成失败")
                }
            }
        }
    }

    /**
     * 图片抠图和换背景
     */
    fun requestChangeBackground(filePath: String, templateUrl: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    CloudImageProcessor.segmentBody(filePath)?.let { json ->
                        val bgModel = GsonUtils.fromJson<BaiduChangeBgModel>(
                            json, object : TypeToken<BaiduChangeBgModel>() {}.type
                        )

                        // An empty foreground means segmentation produced nothing usable, so its
                        // error_msg is posted instead.
                        if (bgModel.foreground.isNullOrEmpty()) {
                            mainResult.postValue(bgModel.error_msg!!)
                        } else {
                            // If createBackground returns null, the elvis branch posts the failure
                            // text. A null from encode throws at the !! and is caught below.
                            BackgroundGenerator.createBackground(templateUrl, bgModel)?.let {
                                backgroundResult.postValue(BitmapEncoder.encode(it, 100)!!)
                            } ?: mainResult.postValue("生成失败")
                        }
                    }
                } catch (e: Exception) {
                    // This catch also covers JSON parsing errors and the !! dereferences above.
                    mainResult.postValue("生成失败")
                }
            }
        }
    }
}
