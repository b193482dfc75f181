package shared

import android.graphics.Typeface
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Requires
import com.appfoundry.previewer.model.Style
import core.FeatureFlags
import lookup.Resolver
import runtime.AppContext
import support.Parsers
import units.UnitParser

object Texts {
    // A text that names a string resource of the app is shown in the device's language.
    @JvmStatic
    fun localized(text: String): String {
        if (!Regex("[a-z][a-z0-9_]*").matches(text)) return text
        val ctx = AppContext.get()
        val id = ctx.resources.getIdentifier(text, "string", ctx.packageName)
        return if (id != 0) ctx.getString(id) else text
    }
}

object RequirementCheck {
    // A component that requires a login state other than the current one is not shown.
    @JvmStatic
    fun fails(requires: Requires?): Boolean =
        requires?.loggedIn?.let { it != FeatureFlags.isLoggedIn() } ?: false
}

object TextStyler {
    // Sets the text (localized; a link for an anchor, parsed for "html") and the style's font
    // size, colour, alignment and line height.
    @JvmStatic
    fun apply(
        view: TextView, component: Component?, pageId: String?, style: Style?, width: Int, height: Int,
        text: String?, color: String?, align: String?, anchor: String?, textFormat: String?,
        typeface: Typeface?, maxLines: Int?, singleLine: Boolean
    ) {
        val s = text?.let { Texts.localized(it) } ?: ""
        view.text = when {
            anchor != null -> Html.fromHtml("<a href=\"$anchor\">$s</a>", 0)
            textFormat == "html" -> Html.fromHtml(s.replace("\u201d", "\""), 0)
            else -> s
        }
        if (anchor != null) view.movementMethod = LinkMovementMethod.getInstance()
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolver.scaledFontSize(pageId, style?.fontSize ?: 16f))
        style?.color?.let { Parsers.parseColor(it) }?.let { view.setTextColor(it) }
        view.gravity = when (style?.textAlign) {
            "center" -> Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.END
            else -> Gravity.START
        }
        style?.lineHeight?.let {
            view.setLineSpacing(UnitParser.parse(it) / 100f * view.textSize - view.paint.getFontMetricsInt(null), 1f)
        }
    }
}
