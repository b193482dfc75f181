// Stand-in for okhttp3 types: a0_2 = Response (c message, d code, y body), d0_2 = ResponseBody (h = string), b0_2 = Request.Builder (f = url, b = build)
package pd

import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class a0_2(response: Response) {
    @JvmField val c: String = response.message
    @JvmField val d: Int = response.code
    @JvmField val y: d0_2? = response.body?.let(::d0_2)
}

class d0_2(private val body: ResponseBody) {
    fun h() = body.string()
}

class b0_2(@JvmField val a: Request.Builder) {
    fun f(url: String) {
        a.url(url)
    }

    fun b() = a.build()
}
