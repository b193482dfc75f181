package util

import com.appfoundry.previewer.model.FirebaseConfigJson

object ConfigParser {
    // The first client entry of a google-services.json.
    @JvmStatic
    fun getClient(config: FirebaseConfigJson) = config.clients?.firstOrNull()
}
