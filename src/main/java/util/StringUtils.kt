package util

object StringUtils {
    @JvmStatic
    fun hasText(text: String?) = !text.isNullOrBlank()

    @JvmStatic
    fun isNotEmpty(text: String?) = !text.isNullOrEmpty()

    // The URL inside an "action:…" item, e.g. "action:download:https://x/a.pdf".
    @JvmStatic
    fun extractUrl(item: String?): String? {
        if (item == null) {
            return null
        }
        // The URL runs from the first "http" to the end; an item without one has no URL.
        val urlStart = item.indexOf("http")
        if (urlStart < 0) {
            return null
        } else {
            return item.substring(urlStart)
        }
    }

    // An action type or item that names a system action: "system" anywhere in it, in any case
    // (e.g. "action:System-Settings"); null is not one.
    @JvmStatic
    fun isSystemAction(text: String?) = text?.contains("system", true) == true

    // The query of a URL, "" without one.
    @JvmStatic
    fun queryParams(url: String) = url.substringAfter('?', "")

    // Trimmed, with typographic quotes made plain.
    @JvmStatic
    fun normalize(text: String) = text.trim().replace('\u201c', '"').replace('\u201d', '"')
}
