package textutil

fun List<String>.containsIgnoreCase(s: String) = any { it.equals(s, true) }
