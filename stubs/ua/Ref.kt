// Stand-in for kotlin.jvm.internal: k_2 = Intrinsics (b = areEqual), y_2 = Ref.ObjectRef, Lambda
package ua

object k_2 {
    @JvmStatic fun b(first: Any?, second: Any?) = first == second
}

class y_2

abstract class Lambda<out R>(arity: Int) : kotlin.jvm.internal.Lambda<R>(arity)
