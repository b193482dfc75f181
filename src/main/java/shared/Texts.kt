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
        val context = AppContext.get()
        val id = context.resources.getIdentifier(text, "string", context.packageName)
        return if (id != 0) context.getString(id) else text
    }
}

object RequirementCheck {
    // A component that requires a login state other than the current one is not shown.
    @JvmStatic
    fun fails(requires: Requires?): Boolean {
        // Without a loggedIn requirement the component is shown.
        val requiredLoggedIn = requires?.loggedIn ?: return false
        return requiredLoggedIn != FeatureFlags.isLoggedIn()
    }
}

object TextStyler {
    // Sets the text (localized; a link for an anchor, parsed for "html") and the style's font
    // size, colour, alignment and line height.
    @JvmStatic
    fun apply(
        view: TextView,
        component: Component?,
        pageId: String?,
        style: Style?,
        width: Int,
        height: Int,
        text: String?,
        color: String?,
        align: String?,
        anchor: String?,
        textFormat: String?,
        typeface: Typeface?,
        maxLines: Int?,
        singleLine: Boolean
    ) {
        val shownText = text?.let { Texts.localized(it) } ?: ""
        view.text = when {
            anchor != null -> Html.fromHtml("<a href=\"$anchor\">$shownText</a>", 0)
            textFormat == "html" -> Html.fromHtml(shownText.replace("\u201d", "\""), 0)
            else -> shownText
        }
        if (anchor != null) {
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolver.scaledFontSize(pageId, style?.fontSize ?: 16f))
        // A missing colour, or one that does not parse, leaves the view's text colour as it is.
        val textColor = style?.color?.let { Parsers.parseColor(it) }
        if (textColor != null) {
            view.setTextColor(textColor)
        }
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
