// Stand-in for okhttp's RealCall: f() executes the request with the client
package td

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RealCall

class e_2(client: OkHttpClient, request: Request, forWebSocket: Boolean) {
    private val call = RealCall(client, request, forWebSocket)

    fun f() = pd.a0_2(call.execute())
}
