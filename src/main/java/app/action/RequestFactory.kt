package app.action

import android.location.Location
import com.appfoundry.previewer.model.ResponseBody
import okhttp3.Request

object RequestFactory {
    // A request builder whose headers say whether a session is open and, when known, where the device is
    fun newBuilder(location: Location?, hasSession: Boolean): pd.b0_2 {
        val builder = Request.Builder().header("X-Session", hasSession.toString())
        if (location != null) {
            builder.header("X-Latitude", location.latitude.toString())
            builder.header("X-Longitude", location.longitude.toString())
        }
        return pd.b0_2(builder)
    }
}

// The error body of a response that has none of its own: the response's status code and message
fun pd.a0_2.toErrorBody() = ResponseBody(statusCode = d, message = c)
