// Stand-in for kotlin.jvm.functions.Function1: a function of one argument
package ta

interface Function1<in P1, out R> : (P1) -> R
