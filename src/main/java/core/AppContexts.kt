package core

import android.content.Context
import com.appfoundry.previewer.BravoApp

// The application context.
fun appContext(): Context = BravoApp.instance!!
