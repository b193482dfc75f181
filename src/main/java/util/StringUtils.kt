package util

object StringUtils {
    @JvmStatic fun hasText(s: String?) = !s.isNullOrBlank()

    @JvmStatic fun isNotEmpty(s: String?) = !s.isNullOrEmpty()

    // The URL inside an "action:…" item, e.g. "action:download:https://x/a.pdf".
    @JvmStatic fun extractUrl(item: String?): String? = item?.let { val i = it.indexOf("http"); if (i < 0) null else it.substring(i) }

    @JvmStatic fun isSystemAction(s: String?) = s?.contains("system", true) == true

    // The query of a URL, "" without one.
    @JvmStatic fun queryParams(url: String) = url.substringAfter('?', "")

    // Trimmed, with typographic quotes made plain.
    @JvmStatic fun normalize(s: String) = s.trim().replace('\u201c', '"').replace('\u201d', '"')
}
