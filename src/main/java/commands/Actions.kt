/*
 * Declares the action values as plain holders with no behaviour: the classes without constructor
 * parameters carry no data, and every other one exposes each constructor value as a read-only
 * public field that Java code reads directly, with no getter.
 */
package commands

import android.view.View
import com.appfoundry.previewer.model.Actions
import com.appfoundry.previewer.model.Callbacks
import com.appfoundry.previewer.model.Component
import com.appfoundry.previewer.model.Params
import com.appfoundry.previewer.model.Requires

// What ActionFactory builds from a tap: each keeps the values it is given.
class AddToCalendarAction(@JvmField val title: String?, @JvmField val startDate: String?, @JvmField val endDate: String?)
/**
 * Marker actions like this one carry no data, so the class alone says what to do and any two
 * instances hold the same empty state.
 */
class AppSettingsAction
class CloseAction
class CloseIntroAction
class DeleteAccountAction
/**
 * Identifies a recording by both its container id and its component id, and either may be null.
 */
class DeleteRecordingAction(@JvmField val containerId: String?, @JvmField val componentId: String?)
class DownloadAction(@JvmField val url: String?)
class EmailAction(@JvmField val email: String?)
class EnableNotificationsAction(@JvmField val component: Component?)
class FirebaseLogoutAction
class FirebaseRegisterAction(@JvmField val pageId: String?)
class GoBackAction
/**
 * navigation is untyped (Any?), so the code that reads it has to cast it.
 */
class InterstitialAdAction(@JvmField val params: Params?, @JvmField val requires: Requires?, @JvmField val navigation: Any?)
class LoginAction(@JvmField val pageId: String?, @JvmField val provider: String?)
/**
 * arg0 is the only primitive field here and cannot be null; arg1 is untyped.
 */
class LogoutAction(@JvmField val arg0: Int, @JvmField val arg1: Any?)
/**
 * Every field is nullable, so an address, coordinates and a zoom level may come in any
 * combination.
 */
class MapsDirectionsAction(@JvmField val address: String?, @JvmField val latitude: Double?, @JvmField val longitude: Double?, @JvmField val zoom: Int?)
// mask: Kotlin's default-argument mask for the values passed as null
class NavigateAction(@JvmField val href: String?, @JvmField val hrefRemote: String?, @JvmField val arg2: Any?, @JvmField val pageId: String?, @JvmField val arg4: Any?, @JvmField val mask: Int)
class OpenAudioAction(@JvmField val url: String?)
class OpenIntroAction
class OpenPdfAction(@JvmField val url: String?)
class OpenUrlAction(@JvmField val url: String?, @JvmField val href: String?)
class OpenVideoAction(@JvmField val url: String?)
class PauseAction(@JvmField val containerId: String?)
class PhoneCallAction(@JvmField val phone: String?)
/**
 * background is a primitive Boolean, unlike the nullable id and URL, so it always has a value.
 */
class PlayAudioAction(@JvmField val containerId: String?, @JvmField val url: String?, @JvmField val background: Boolean)
class PlayRecordedFileAction(@JvmField val containerId: String?, @JvmField val componentId: String?)
class PreviewAppAction(@JvmField val previewUrl: String?)
class PreviewAppLinkAction
class PurchaseAction(@JvmField val productId: String?, @JvmField val callbacks: Callbacks?)
class RecordAction(@JvmField val containerId: String?, @JvmField val componentId: String?)
class RegisterAction(@JvmField val pageId: String?)
/**
 * The widest action takes ten named values, ten untyped argN values and an Int mask, all passed by
 * position, so a caller has to keep the order exactly.
 */
class RemoteAction(
    @JvmField val pageId: String?, @JvmField val containerId: String?, @JvmField val componentId: String?,
    @JvmField val componentName: String?, @JvmField val remoteUrl: String?, @JvmField val remoteName: String?,
    @JvmField val view: View?, @JvmField val component: Component?, @JvmField val actions: Actions?,
    @JvmField val originId: String?, @JvmField val arg10: Any?, @JvmField val arg11: Any?, @JvmField val arg12: Any?,
    @JvmField val arg13: Any?, @JvmField val arg14: Any?, @JvmField val arg15: Any?, @JvmField val arg16: Any?,
    @JvmField val arg17: Any?, @JvmField val arg18: Any?, @JvmField val arg19: Any?, @JvmField val mask: Int
)
/**
 * Like RemoteAction, it holds the View itself, so the view stays reachable for as long as the
 * action is kept.
 */
class RemoteScanAction(
    @JvmField val pageId: String?, @JvmField val containerId: String?, @JvmField val componentId: String?,
    @JvmField val componentName: String?, @JvmField val actions: Actions?, @JvmField val view: View?, @JvmField val component: Component?
)
class ResetPasswordAction(@JvmField val pageId: String?)
class RestorePurchasesAction(@JvmField val callbacks: Callbacks?)
class ScanAction
class ScanAppAction(@JvmField val scannedAppUrl: String?)
class ShareAction(@JvmField val url: String?)
class ShareBravoUrlAction
class ShowNetworkLogsAction
class ShowQrAction(@JvmField val appUrl: String?, @JvmField val appName: String?)
class StopRecordingAction(@JvmField val containerId: String?, @JvmField val componentId: String?, @JvmField val pageId: String?)
class StripeCheckoutAction(@JvmField val pageId: String?, @JvmField val containerId: String?, @JvmField val actions: Actions?)
class SubmitAction(@JvmField val pageId: String?)
class SystemAction
class UnlinkAction
/**
 * arg0 is a non-null Boolean and the only value this action carries.
 */
class UpdateAction(@JvmField val arg0: Boolean)
class VerifyPhoneAction(@JvmField val pageId: String?)
