package models

import android.view.View
import com.appfoundry.previewer.model.Actions
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Params
import com.appfoundry.previewer.model.Requires

class ComponentInfo(
    pageId: String?,
    containerId: String?,
    title: String?,
    actions: Actions?,
    icon: String?,
    tags: List<String>?,
    id: String?,
    destination: String?,
    requires: Requires?,
    params: Params?
)

class GroupMember(@JvmField val component: Component)

// A view that plays the recording of an audio input (BravoApp.audioTargets).
class PlaybackTarget(
    @JvmField val id: String,
    containerId: String,
    @JvmField val playActionId: String,
    @JvmField var view: View
)
