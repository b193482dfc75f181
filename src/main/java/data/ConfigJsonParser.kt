package data

import com.appfoundry.previewer.model.BoundJsonResponse
import com.appfoundry.previewer.model.FirebaseConfigJson
import com.google.gson.Gson
import com.google.gson.JsonParseException

class ConfigJsonParser {
    private val gson = Gson()

    // Null unless the body is a JSON object with page data or an error body.
    fun parseBoundJson(json: String?): BoundJsonResponse? = try {
        gson.fromJson(json, BoundJsonResponse::class.java)?.takeIf { it.data != null || it.body != null }
    } catch (e: JsonParseException) {
        null
    }

    // A google-services.json; throws on malformed JSON.
    fun parse(json: String?): FirebaseConfigJson? = gson.fromJson(json, FirebaseConfigJson::class.java)

    fun <T> parse(json: String?, type: Class<T>): T? = gson.fromJson(json, type)

    companion object {
        @JvmField
        val shared = ConfigJsonParser()

        // The same instance as shared, under the name AuthManager uses; the Kotlin code and the
        // tests use shared.
        @JvmField
        val parser = shared
    }
}
