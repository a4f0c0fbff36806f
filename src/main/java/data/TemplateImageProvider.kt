package data

/**
 * Template pictures on the template host. The host is the setting "template.host" (a system
 * property). The two lists are aligned: index i of both is the same template.
 */
object TemplateImageProvider {
    private const val COUNT = 4

    private fun host(): String = System.getProperty("template.host", "http://127.0.0.1:8765/templates/")!!

    fun getThumbnails(): List<String> = (1..COUNT).map { "${host()}thumb/$it.png" }

    fun getFullImages(): List<String> = (1..COUNT).map { "${host()}full/$it.png" }
}
