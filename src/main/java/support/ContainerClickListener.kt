package support

import android.view.View
import app.action.ActionFactory
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.model.Container
import pages.PageRepository

// A tap on a container: builds its action and hands it to the activity.
class ContainerClickListener(@JvmField val container: Container, @JvmField val pageId: String?, @JvmField val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val href = container.link
        val hrefRemote = PageRepository.findById(href)?.url
        // Mask 14720 leaves out componentId, componentName, originId, requires and params.
        val action = ActionFactory.`createAction$default`(
            container.tapAction, pageId, container.id, container.name, href, hrefRemote,
            container.tags, null, null, view, null, null, null, 14720
        )
        (view.context as? BravoActivity)?.perform(action)
    }
}
