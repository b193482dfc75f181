package ui

import android.widget.TextView
import com.appfoundry.previewer.model.InputComponent

object InputComponentReader {
    // The text typed into the input's field (the view the renderer set), null without one.
    @JvmStatic
    fun read(input: InputComponent): String? = (input.component?.view as? TextView)?.text?.toString()
}
