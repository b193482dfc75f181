package textutil

fun List<String>.containsIgnoreCase(text: String) = any { it.equals(text, true) }
