package helpers

import com.appfoundry.previewer.model.Actions

object ActionUrls {
    // The URL in the tap's params.
    @JvmStatic
    fun getUrl(actions: Actions): String? = actions.tap?.params?.url
}
