// Stand-in for kotlin.collections.ArrayAsCollection: the array seen as a collection
package ha

class j_2<T>(values: Array<out T>, isVarargs: Boolean) : Collection<T> by values.asList()
