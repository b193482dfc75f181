package models

import android.view.View
import com.appfoundry.previewer.model.Actions
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Params
import com.appfoundry.previewer.model.Requires

// What a touch on a stateful set needs to build its action.
class ComponentInfo(
    @JvmField val pageId: String?,
    @JvmField val containerId: String?,
    @JvmField val title: String?,
    @JvmField val actions: Actions?,
    @JvmField val icon: String?,
    @JvmField val tags: List<String>?,
    @JvmField val id: String?,
    @JvmField val destination: String?,
    @JvmField val requires: Requires?,
    @JvmField val params: Params?
)

class GroupMember(@JvmField val component: Component)

// A view that plays the recording of an audio input (BravoApp.audioTargets).
class PlaybackTarget(
    @JvmField val id: String,
    containerId: String,
    @JvmField val playActionId: String,
    @JvmField var view: View
)
