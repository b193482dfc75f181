package units

import android.content.res.Resources

object UnitParser {
    // The number at the start of a unit string: "150%" -> 150, "20px" -> 20, none -> 0.
    @JvmStatic
    fun parse(value: String?): Float =
        value?.trim()?.let { Regex("^-?[0-9]*\\.?[0-9]+").find(it)?.value?.toFloatOrNull() } ?: 0f

    // A length in pixels: "N%" of base, otherwise N density-independent pixels; null for none.
    @JvmStatic
    fun resolve(value: String?, base: Int): Float? {
        val v = value?.trim() ?: return null
        if (!v.any { it.isDigit() }) return null
        val n = parse(v)
        return if (v.endsWith("%")) base * n / 100f else n * Resources.getSystem().displayMetrics.density
    }
}
