package units

import android.content.res.Resources

object UnitParser {
    // The number at the start of a unit string: "150%" -> 150, "20px" -> 20, none -> 0.
    @JvmStatic
    fun parse(value: String?): Float {
        val trimmedValue = value?.trim() ?: return 0f
        val leadingNumber = Regex("^-?[0-9]*\\.?[0-9]+").find(trimmedValue)
        return leadingNumber?.value?.toFloatOrNull() ?: 0f
    }

    // A length in pixels: "N%" of base, otherwise N density-independent pixels; null for none.
    @JvmStatic
    fun resolve(value: String?, base: Int): Float? {
        val trimmedValue = value?.trim() ?: return null
        // A value without any digit (e.g. "auto") is none.
        if (!trimmedValue.any { it.isDigit() }) {
            return null
        }
        val number = parse(trimmedValue)
        if (trimmedValue.endsWith("%")) {
            return base * number / 100f
        } else {
            return number * Resources.getSystem().displayMetrics.density
        }
    }
}
