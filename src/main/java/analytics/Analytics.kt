package analytics

import utils.Logger

/**
 * Event tracking. The analytics service is not part of this app: each event is logged with its fields.
 */
object Analytics {
    fun trackPageView(page: String) = Logger.log("pageView page=$page")

    fun trackClick(plugin: String, button: String) = Logger.log("click plugin=$plugin button=$button")

    fun trackView(plugin: String, pageName: String) = Logger.log("view plugin=$plugin pageName=$pageName")
}
