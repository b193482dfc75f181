// Stand-in for kotlin.text helpers (StringsKt): p_2 = contains, split, substringAfter/Before; l_2 = startsWith, replace
package gd

object p_2 {
    @JvmStatic fun G(s: CharSequence, other: CharSequence, ignoreCase: Boolean) = s.contains(other, ignoreCase)
    @JvmStatic fun a0(s: CharSequence, delimiters: Array<String>) = s.split(*delimiters)
    @JvmStatic fun d0(s: String, delimiter: Char) = s.substringAfter(delimiter)
    @JvmStatic fun h0(s: String, delimiter: Char) = s.substringBefore(delimiter)
}

object l_2 {
    @JvmStatic fun y(s: String, prefix: String, ignoreCase: Boolean) = s.startsWith(prefix, ignoreCase)
    @JvmStatic fun D(s: String, oldValue: String, newValue: String) = s.replace(oldValue, newValue)
}
