package app.action

import android.location.Location
import com.appfoundry.previewer.model.ResponseBody
import okhttp3.Request
import okhttp3.Response

object RequestFactory {
    // A request builder whose headers say whether a session is open and, when known, where the device is
    fun newBuilder(location: Location?, hasSession: Boolean): Request.Builder {
        val builder = Request.Builder().header("X-Session", hasSession.toString())
        if (location != null) {
            builder.header("X-Latitude", location.latitude.toString())
            builder.header("X-Longitude", location.longitude.toString())
        }
        return builder
    }
}

// The error body of a response that has none of its own: the response's status code and message
fun Response.toErrorBody() = ResponseBody(statusCode = code, message = message)
