/*
 * Builds the command object for a tapped component by matching the tap type and an action item
 * taken from the component's list against a fixed sequence of substring, prefix and equality
 * tests, where the first match wins and anything unmatched falls back to navigation. Before
 * choosing, createAction disables the tapped view for a second, passes the page, container and
 * component identifiers to a component fetched through o6.FirebaseApp, tracks the element and adds
 * a breadcrumb with the tap parameters. The class also holds static helpers that build a US
 * date-time format, route a coroutine failure to the context's handler or to hd.c0_2, recognise a
 * getsockname assertion, and wrap sockets and streams as sink and source objects.
 */
package app.action;

import android.view.View;

import com.appfoundry.previewer.BravoApp;
import com.appfoundry.previewer.model.Action;
import com.appfoundry.previewer.model.Actions;
import com.appfoundry.previewer.model.Callbacks;
import com.appfoundry.previewer.model.Component;
import com.appfoundry.previewer.model.Params;
import com.appfoundry.previewer.model.Requires;
import com.appfoundry.previewer.model.Tap;

import app.preview.ComponentUtils;
import commands.AddToCalendarAction;
import commands.AppSettingsAction;
import commands.CloseAction;
import commands.CloseIntroAction;
import commands.DeleteAccountAction;
import commands.DeleteRecordingAction;
import commands.DownloadAction;
import commands.EmailAction;
import commands.EnableNotificationsAction;
import commands.FirebaseLogoutAction;
import commands.FirebaseRegisterAction;
import commands.GoBackAction;
import commands.InterstitialAdAction;
import commands.LoginAction;
import commands.LogoutAction;
import commands.MapsDirectionsAction;
import commands.NavigateAction;
import commands.OpenAudioAction;
import commands.OpenIntroAction;
import commands.OpenPdfAction;
import commands.OpenUrlAction;
import commands.OpenVideoAction;
import commands.PauseAction;
import commands.PhoneCallAction;
import commands.PlayAudioAction;
import commands.PlayRecordedFileAction;
import commands.PreviewAppAction;
import commands.PreviewAppLinkAction;
import commands.PurchaseAction;
import commands.RecordAction;
import commands.RegisterAction;
import commands.RemoteAction;
import commands.RemoteScanAction;
import commands.ResetPasswordAction;
import commands.RestorePurchasesAction;
import commands.ScanAction;
import commands.ScanAppAction;
import commands.ShareAction;
import commands.ShareBravoUrlAction;
import commands.ShowNetworkLogsAction;
import commands.ShowQrAction;
import commands.StopRecordingAction;
import commands.StripeCheckoutAction;
import commands.SubmitAction;
import commands.SystemAction;
import commands.UnlinkAction;
import commands.UpdateAction;
import commands.VerifyPhoneAction;
import core.FeatureFlags;
import common.ViewEnabler;
import pages.PageRepository;
import helpers.ActionUrls;
import util.StringUtils;
import helpers.ViewUtils;
import tracking.ElementTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import okio.RealBufferedSource;
import okio.Source;
import okio.Timeout;

public final class ActionFactory implements m5.c1_2 {

    /**
     * Shared instance: zza_2 is the only instance method and every other method is static, so this
     * object matters only where an m5.c1_2 is expected.
     */
    public static final ActionFactory instance = new ActionFactory();

    @Override
    public Object zza_2() {
        List items = m5.e1_2.a;
        return e5.bb_2.b.zza().zzl();
    }

    /**
     * Each set bit from 2 up to 8192 replaces the matching argument with null before delegating.
     * For example, mask 2 | 512 drops pageId and view. component is always passed as null, and
     * actions is passed through unchanged.
     */
    public static Object createAction$default(Actions actions, String pageId, String containerId, String containerName, String href, String hrefRemote, List list, String componentId, String componentName, View view, String originId, Requires requires, Params params, int mask) {
        return createAction(actions, (mask & 2) != 0 ? null : pageId, (mask & 4) != 0 ? null : containerId, (mask & 8) != 0 ? null : containerName, (mask & 16) != 0 ? null : href, (mask & 32) != 0 ? null : hrefRemote, (mask & 64) != 0 ? null : list, (mask & 128) != 0 ? null : componentId, (mask & 256) != 0 ? null : componentName, (mask & 512) != 0 ? null : view, null, (mask & 2048) != 0 ? null : originId, (mask & 4096) != 0 ? null : requires, (mask & 8192) != 0 ? null : params);
    }

    /**
     * Every branch returns a new command object except the last fallback, which returns a bare
     * Object when href is null. Callers therefore receive Object and must check its type. The
     * order of the checks below decides which command wins when a type holds several keywords.
     */
    public static final Object createAction(Actions actions, String pageId, String containerId, String containerName, String href, String hrefRemote, List list, String componentId, String componentName, View view, Component component, String originId, Requires requires, Params params) {
        Tap tap;
        String actionType;
        // If actions, its tap or the tap's type is null, actionType becomes "". An empty type
        // matches none of the contains, startsWith or equals tests below, so the action item alone
        // decides, or the call falls through to the scan, nfc, interstitial and navigation checks.
        if (actions == null || (tap = actions.tap) == null || (actionType = tap.type) == null) {
            actionType = "";
        }
        String actionItem;
        // The action item is the second source for most checks. It is "" when there is no list or
        // ComponentUtils.findActionItem finds nothing.
        if (list == null || (actionItem = ComponentUtils.findActionItem(list)) == null) {
            actionItem = "";
        }
        if (view != null) {
            // Blocks repeated taps until the view is enabled again
            view.setEnabled(false);
            // The view is re-enabled about 1000 ms later whatever this method returns, even if it
            // throws further down, because the ViewEnabler is already posted.
            view.postDelayed(new ViewEnabler(view), 1000L);
        }
        // The component is looked up on every call. If it is absent, the NullPointerException
        // stops the method before any command is chosen or any tracking happens.
        a7.g crashlytics = (a7.g) o6.FirebaseApp.d().b(a7.g.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // actionType is always passed, as "" when absent. Each other identifier is passed under
        // its own key only when it is non-null.
        crashlytics.a("actionType", actionType);
        if (pageId != null) {
            crashlytics.a("pageId", pageId);
        }
        if (containerId != null) {
            crashlytics.a("containerId", containerId);
        }
        if (containerName != null) {
            crashlytics.a("containerName", containerName);
        }
        if (componentId != null) {
            crashlytics.a("componentId", componentId);
        }
        if (componentName != null) {
            crashlytics.a("componentName", componentName);
        }
        if (href != null) {
            crashlytics.a("href", href);
        }
        if (hrefRemote != null) {
            crashlytics.a("hrefRemote", hrefRemote);
        }
        // Tracking prefers the container: its name and id are used when containerName has text,
        // otherwise the component's name and id are used, even if they are null.
        if (StringUtils.hasText(containerName)) {
            ElementTracker.track(containerName, containerId);
        } else {
            ElementTracker.track(componentName, componentId);
        }

        // Breadcrumbs are skipped for an empty type and for types exactly equal to "submit" or
        // "remote". The match is exact, so "submit-form" still gets a breadcrumb.
        if (StringUtils.hasText(actionType) && !Intrinsics.areEqual(actionType, "submit") && !Intrinsics.areEqual(actionType, "remote")) {
            BravoApp bravoApp = BravoApp.instance;
            String message = "Action type = ".concat(actionType);
            String paramsText;
            // paramsText stays null when there are no actions, and becomes "[]" when the tap has
            // no params or every value is "null".
            if (actions != null) {
                try {
                    ArrayList filtered = null;
                    Tap actionTap = actions.tap;
                    Params actionParams = actionTap != null ? actionTap.params : null;
                    String paramsString = actionParams != null ? actionParams.toString() : null;
                    if (paramsString != null) {
                        // Turns "Params(a=1, b=null)" into key/value pairs without the null values
                        String afterOpening = StringsKt.substringAfter(paramsString, '(', paramsString);
                        String insideParentheses = StringsKt.substringBefore(afterOpening, ')', afterOpening);
                        Iterable entries = StringsKt.split(insideParentheses, new String[]{", "}, false, 0);
                        ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            List keyValue = StringsKt.split((String) iterator.next(), new String[]{"="}, false, 0);
                            // Worked example: "Params(phone=123, zoom=null)" gives the entries
                            // "phone=123" and "zoom=null", then the pairs (phone, 123) and (zoom,
                            // null). An entry without "=" makes get(1) throw
                            // IndexOutOfBoundsException, which is caught below. For "a=b=c", only
                            // "a" and "b" are kept.
                            pairs.add(new Pair(keyValue.get(0), keyValue.get(1)));
                        }
                        filtered = new ArrayList();
                        for (Object pair : pairs) {
                            if (!Intrinsics.areEqual(((Pair) pair).getSecond(), "null")) {
                                filtered.add(pair);
                            }
                        }
                    }
                    if (filtered != null && !filtered.isEmpty()) {
                        ArrayList entryTexts = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                        for (Object pair : filtered) {
                            Pair entry = (Pair) pair;
                            entryTexts.add(entry.getFirst() + "=" + entry.getSecond());
                        }
                        // The list's toString wraps the entries, so the example above becomes
                        // "[phone=123]".
                        paramsText = entryTexts.toString();
                    } else {
                        paramsText = "[]";
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A malformed params string is logged with the whole actions object and the
                    // breadcrumb still goes out with "[]".
                    le.a_2.b("printParams failed: %s", actions.toString());
                    paramsText = "[]";
                }
            } else {
                paramsText = null;
            }
            // The message has the form "Action type = openurl", and the filtered params are passed
            // as the third argument.
            BravoApp.Companion.addBreadcrumb("Action", message, paramsText);
        }
        if (view != null) {
            // ViewUtils.handleTap runs for every tap that has a view, before any command is
            // chosen.
            ViewUtils.handleTap(view, list);
        }
        Tap currentTap = actions != null ? actions.tap : null;
        Params tapParams = currentTap != null ? currentTap.params : null;
        // "verify-phone" and the "firebase-email-password" types hold these words too; they are
        // handled further down.
        if (StringsKt.contains(actionType, "phone", true) && !StringsKt.contains(actionType, "verify-phone", true)) {
            String phone = tapParams != null ? tapParams.phone : null;
            if (phone == null) {
                phone = "";
            }
            // Any type containing "phone" in any case, such as "PhoneCall", lands here. A missing
            // phone parameter becomes "".
            return new PhoneCallAction(phone);
        }
        if (StringsKt.contains(actionType, "email", true) && !StringsKt.contains(actionType, "firebase-email-password", true)) {
            String email = tapParams != null ? tapParams.email : null;
            if (email == null) {
                email = "";
            }
            return new EmailAction(email);
        }
        if (StringsKt.contains(actionType, "openurl", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            // The command gets both the URL resolved by ActionUrls.getUrl, or "" if none, and the
            // raw href.
            return new OpenUrlAction(url, href);
        }
        // This must come before the "share" check, because "share-bravo-url" also contains
        // "share". It also matches on the action item, while plain share matches only on the type.
        if (StringsKt.contains(actionType, "share-bravo-url", true) || StringsKt.contains(actionItem, "share-bravo-url", true)) {
            return new ShareBravoUrlAction();
        }
        if (StringsKt.contains(actionType, "share", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new ShareAction(url);
        }
        if (StringsKt.contains(actionType, "download", true) || StringsKt.contains(actionItem, "download", true)) {
            String fileUrl;
            if (actions == null || (fileUrl = ActionUrls.getUrl(actions)) == null) {
                // Unlike the other URL branches, which fall back to "", a download takes its URL
                // from the action item through StringUtils.extractUrl when actions yields none.
                fileUrl = StringUtils.extractUrl(actionItem);
            }
            return new DownloadAction(fileUrl);
        }
        if (StringsKt.contains(actionType, "openvideo", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new OpenVideoAction(url);
        }
        if (StringsKt.contains(actionType, "openpdf", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new OpenPdfAction(url);
        }
        if (StringsKt.contains(actionType, "mapsdirections", true)) {
            String address = tapParams != null ? tapParams.address : null;
            if (address == null) {
                address = "";
            }
            // Only the address is defaulted to "". Latitude, longitude and zoom are passed as null
            // when the tap has no params.
            return new MapsDirectionsAction(address, tapParams != null ? tapParams.latitude : null, tapParams != null ? tapParams.longitude : null, tapParams != null ? tapParams.zoom : null);
        }
        if (StringsKt.contains(actionType, "addtocalendar", true)) {
            String title = tapParams != null ? tapParams.title : null;
            if (title == null) {
                title = "";
            }
            String startDate = tapParams != null ? tapParams.startDate : null;
            if (startDate == null) {
                startDate = "";
            }
            String endDate = tapParams != null ? tapParams.endDate : null;
            if (endDate == null) {
                endDate = "";
            }
            // Missing title or dates become "", so AddToCalendarAction always receives non-null
            // strings.
            return new AddToCalendarAction(title, startDate, endDate);
        }
        // A type must start with "scan" and must not contain "scanapp", but an action item only
        // has to start with "scan". An item such as "scanapp:x" is therefore handled here as well,
        // and "scanqr" matches anywhere in either string.
        if ((StringsKt.startsWith(actionType, "scan", true) && !StringsKt.contains(actionType, "scanapp", true)) || StringsKt.startsWith(actionItem, "scan", true) || StringsKt.contains(actionType, "scanqr", true) || StringsKt.contains(actionItem, "scanqr", true)) {
            return new ScanAction();
        }
        if (StringsKt.contains(actionType, "unlink", true) || StringsKt.contains(actionItem, "unlink", true)) {
            return new UnlinkAction();
        }
        // This must come before the "close" check, because "closeIntro" contains "close". Matching
        // ignores case, so "closeintro" also lands here.
        if (StringsKt.contains(actionType, "closeIntro", true) || StringsKt.contains(actionItem, "closeIntro", true)) {
            return new CloseIntroAction();
        }
        if (StringsKt.contains(actionType, "close", true) || StringsKt.contains(actionItem, "close", true)) {
            return new CloseAction();
        }
        if (StringsKt.contains(actionType, "update", true) || StringsKt.contains(actionItem, "update", true)) {
            return new UpdateAction(false);
        }
        if (StringsKt.contains(actionType, "scanapp", true) || StringsKt.contains(actionItem, "scanapp", true)) {
            // Without a list, the scanned app URL is null, and so are the app URL and app name in
            // the QR branch below.
            String scannedAppUrl = list != null ? ComponentUtils.getPrefixedValue("scannedAppUrl", list) : null;
            return new ScanAppAction(scannedAppUrl);
        }
        if (StringsKt.contains(actionType, "showqr", true) || StringsKt.contains(actionItem, "showqr", true)) {
            String appUrl = list != null ? ComponentUtils.getPrefixedValue("appUrl", list) : null;
            String appName = list != null ? ComponentUtils.getPrefixedValue("appName", list) : null;
            return new ShowQrAction(appUrl, appName);
        }
        // The provider comes only from the tap params. It selects the Firebase logout and register
        // branches, and it overrides the login provider further down.
        String provider = tapParams != null ? tapParams.provider : null;
        // This runs before the "logout-delete" and generic logout checks. A "logout-delete" type
        // with provider "firebase" therefore yields FirebaseLogoutAction.
        if ((StringsKt.contains(actionType, "logout", true) && Intrinsics.areEqual(provider, "firebase")) || StringsKt.contains(actionItem, "logout:firebase", true)) {
            return new FirebaseLogoutAction();
        }
        if ((StringsKt.contains(actionType, "register:firebase-email-password", true) && Intrinsics.areEqual(provider, "firebase")) || StringsKt.contains(actionItem, "register:firebase-email-password", true)) {
            return new FirebaseRegisterAction(pageId);
        }
        // Any other type starting with "register" gets the plain register command. An action item
        // alone never reaches it.
        if (StringsKt.startsWith(actionType, "register", true)) {
            return new RegisterAction(pageId);
        }
        if (StringsKt.startsWith(actionType, "logout-delete", true)) {
            return new DeleteAccountAction();
        }
        if (StringsKt.contains(actionType, "login", true) || StringsKt.contains(actionItem, "login", true)) {
            // The provider from the params wins, otherwise it is taken from the action item
            String loginProvider;
            if (actions != null) {
                // Default provider. It is kept when the action item contains
                // "firebase-email-password". Other provider names are searched in the item
                // case-sensitively in the order shown, and the first hit wins. If the item
                // contains none of them, the provider is "passwordless" when
                // FeatureFlags.isPasswordlessEnabled() is true, otherwise "". For example, item
                // "login:apple" with no params provider gives "apple". With no actions at all, the
                // provider is "" whatever the item holds.
                loginProvider = "firebase-email-password";
                if (provider != null && !Intrinsics.areEqual(provider, "")) {
                    loginProvider = provider;
                } else if (StringsKt.contains(actionItem, "google-oauth2", false)) {
                    loginProvider = "google-oauth2";
                } else if (StringsKt.contains(actionItem, "Figma", false)) {
                    loginProvider = "Figma";
                } else if (StringsKt.contains(actionItem, "apple", false)) {
                    loginProvider = "apple";
                } else if (StringsKt.contains(actionItem, "facebook", false)) {
                    loginProvider = "facebook";
                } else if (!StringsKt.contains(actionItem, "firebase-email-password", false)) {
                    if (!FeatureFlags.isPasswordlessEnabled()) {
                        loginProvider = "";
                    } else {
                        loginProvider = "passwordless";
                    }
                }
            } else {
                loginProvider = "";
            }
            return new LoginAction(pageId, loginProvider);
        }
        if (StringsKt.contains(actionType, "logout", true) || StringsKt.contains(actionItem, "logout", true)) {
            // This is reached only by logout types that the Firebase and "logout-delete" checks
            // above did not take.
            return new LogoutAction(2, null);
        }
        if (StringsKt.contains(actionType, "submit", true) || StringsKt.contains(actionItem, "submit", true)) {
            return new SubmitAction(pageId);
        }
        if (StringsKt.contains(actionType, "remote", true)) {
            String remoteUrl = tapParams != null ? tapParams.remoteUrl : null;
            String remoteName = tapParams != null ? tapParams.remoteName : null;
            // The remote command receives the identifiers, the view, the component, the actions
            // and originId, plus the remote URL and name from the tap params. The remaining
            // positions are null, and the last argument is passed as it stands.
            return new RemoteAction(pageId, containerId, componentId, componentName, remoteUrl, remoteName, view, component, actions, originId, null, null, null, null, null, null, null, null, null, null, 4190976);
        }
        if (StringsKt.contains(actionType, "enablenotifications", true) || StringsKt.contains(actionItem, "enablenotifications", true)) {
            return new EnableNotificationsAction(component);
        }
        if (StringsKt.contains(actionType, "openIntro", true) || StringsKt.contains(actionItem, "openIntro", true)) {
            return new OpenIntroAction();
        }
        if (StringsKt.contains(actionType, "appSettings", true) || StringsKt.contains(actionItem, "appSettings", true)) {
            return new AppSettingsAction();
        }
        if (StringsKt.contains(actionType, "goBack", true) || StringsKt.contains(actionItem, "goBack", true)) {
            return new GoBackAction();
        }
        if (StringsKt.contains(actionType, "previewapp", true) || StringsKt.contains(actionItem, "previewapp", true)) {
            String previewUrl = tapParams != null ? tapParams.previewUrl : null;
            return new PreviewAppAction(previewUrl);
        }
        // A type starting with "play" is excluded only if it contains "playRecordedFile" with that
        // exact case. Such types reach the PlayRecordedFileAction check further down. An action
        // item only needs to start with "play".
        if ((StringsKt.startsWith(actionType, "play", true) && !StringsKt.contains(actionType, "playRecordedFile", false)) || StringsKt.startsWith(actionItem, "play", true)) {
            // ActionUrls.getUrl is called again once it has proved non-null. If it yields null,
            // the URL is extracted from the action item. The background flag comes from
            // ComponentUtils.containsIgnoreCase on "audio:background" and is false without a list.
            String audioUrl = (actions != null ? ActionUrls.getUrl(actions) : null) == null ? StringUtils.extractUrl(actionItem) : ActionUrls.getUrl(actions);
            boolean background = list != null && ComponentUtils.containsIgnoreCase("audio:background", list);
            return new PlayAudioAction(containerId, audioUrl, background);
        }
        if (StringsKt.contains(actionType, "pause", true) || StringsKt.contains(actionItem, "pause", true)) {
            // Pause carries only containerId, the same key that the play branch passes, so both
            // refer to the same container.
            return new PauseAction(containerId);
        }
        if (StringsKt.contains(actionType, "openaudio", true) || StringsKt.contains(actionItem, "openaudio", true)) {
            String audioUrl = (actions != null ? ActionUrls.getUrl(actions) : null) == null ? StringUtils.extractUrl(actionItem) : ActionUrls.getUrl(actions);
            return new OpenAudioAction(audioUrl);
        }
        if (StringsKt.contains(actionType, "reset-password", true) || StringsKt.contains(actionItem, "reset-password", true)) {
            return new ResetPasswordAction(pageId);
        }
        if (StringsKt.contains(actionType, "verify-phone", true) || StringsKt.contains(actionItem, "verify-phone", true)) {
            return new VerifyPhoneAction(pageId);
        }
        if (StringsKt.contains(actionType, "stripe-checkout", true) || StringsKt.contains(actionItem, "stripe-checkout", true)) {
            return new StripeCheckoutAction(pageId, containerId, actions);
        }
        if (StringUtils.isSystemAction(actionType) || StringUtils.isSystemAction(actionItem)) {
            return new SystemAction();
        }
        // When FeatureFlags.isNetworkLogsEnabled() is false, this keyword matches nothing here and
        // the checks below continue.
        if ((StringsKt.contains(actionType, "show-network-logs", true) && FeatureFlags.isNetworkLogsEnabled()) || (StringsKt.contains(actionItem, "show-network-logs", true) && FeatureFlags.isNetworkLogsEnabled())) {
            return new ShowNetworkLogsAction();
        }
        if (StringsKt.contains(actionType, "dev:preview-app-link", true) || StringsKt.contains(actionItem, "dev:preview-app-link", true)) {
            return new PreviewAppLinkAction();
        }
        if (StringsKt.startsWith(actionType, "purchase", true)) {
            String productId = tapParams != null ? tapParams.productId : null;
            // Both purchase branches take the callbacks from the tap, not from its params. They
            // are null when there is no tap. "restore-purchases" does not start with "purchase",
            // so the two branches never overlap.
            Callbacks callbacks = currentTap != null ? currentTap.callbacks : null;
            return new PurchaseAction(productId, callbacks);
        }
        if (StringsKt.startsWith(actionType, "restore-purchases", true)) {
            Callbacks callbacks = currentTap != null ? currentTap.callbacks : null;
            return new RestorePurchasesAction(callbacks);
        }
        // "record", "stop" and "delete" are exact, case-sensitive matches. "Record" or "stop-all"
        // falls through to the later checks.
        if (actionType.equals("record")) {
            return new RecordAction(containerId, componentId);
        }
        if (actionType.equals("stop")) {
            return new StopRecordingAction(containerId, componentId, pageId);
        }
        if (StringsKt.contains(actionType, "playRecordedFile", false)) {
            return new PlayRecordedFileAction(containerId, componentId);
        }
        if (actionType.equals("delete")) {
            return new DeleteRecordingAction(containerId, componentId);
        }
        if (actions != null) {
            Action scanAction = actions.scan;
            // This is reached only when no tap-based branch matched. It requires an actions.scan
            // with type "scan", mode "remote" and a non-null params.remoteUrl. Otherwise it falls
            // through to the nfc check.
            if (Intrinsics.areEqual(scanAction != null ? scanAction.type : null, "scan") && Intrinsics.areEqual(actions.scan.mode, "remote")) {
                Params scanParams = actions.scan.params;
                if ((scanParams != null ? scanParams.remoteUrl : null) != null) {
                    return new RemoteScanAction(pageId, containerId, componentId, componentName, actions, view, component);
                }
            }
        }
        if (actions != null) {
            Action nfcAction = actions.nfc;
            // The nfc entry uses the same three conditions and returns the same RemoteScanAction
            // type, built from the whole actions object.
            if (Intrinsics.areEqual(nfcAction != null ? nfcAction.type : null, "nfc") && Intrinsics.areEqual(actions.nfc.mode, "remote")) {
                Params nfcParams = actions.nfc.params;
                if ((nfcParams != null ? nfcParams.remoteUrl : null) != null) {
                    return new RemoteScanAction(pageId, containerId, componentId, componentName, actions, view, component);
                }
            }
        }
        if (list != null && ComponentUtils.containsItem("admob:interstitial", list)) {
            // The remote page is preloaded before the ad. The navigation, or a bare Object when
            // href is null, is handed to InterstitialAdAction along with params and requires.
            PageRepository.preload(hrefRemote);
            Object navigation = href != null ? new NavigateAction(href, hrefRemote, null, pageId, null, 20) : new Object();
            return new InterstitialAdAction(params, requires, navigation);
        }
        // This is the final fallback. It preloads hrefRemote even when it is null, then navigates
        // to href when one is given.
        PageRepository.preload(hrefRemote);
        return href != null ? new NavigateAction(href, hrefRemote, null, pageId, null, 20) : new Object();
    }

    /**
     * The styles follow the java.text.DateFormat constants, 0 to 3 from FULL to SHORT. For
     * example, (2, 3) builds "MMM d, yyyy h:mm a". Time styles 0 and 1 both include the zone. Any
     * other value throws IllegalArgumentException, and the date style is checked before the time
     * style.
     */
    public static SimpleDateFormat getUsDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder builder = new StringBuilder();
        String datePattern;
        if (dateStyle == 0) {
            datePattern = "EEEE, MMMM d, yyyy";
        } else if (dateStyle == 1) {
            datePattern = "MMMM d, yyyy";
        } else if (dateStyle == 2) {
            datePattern = "MMM d, yyyy";
        } else if (dateStyle == 3) {
            datePattern = "M/d/yy";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        builder.append(datePattern).append(" ");
        String timePattern;
        if (timeStyle == 0 || timeStyle == 1) {
            timePattern = "h:mm:ss a z";
        } else if (timeStyle == 2) {
            timePattern = "h:mm:ss a";
        } else if (timeStyle == 3) {
            timePattern = "h:mm a";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        String pattern = builder.append(timePattern).toString();
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * If the context has a CoroutineExceptionHandler, it gets the exception, and nothing else
     * runs.
     */
    public static final void reportCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // If the handler throws something other than the exception it received, that failure
            // is wrapped with the original added as suppressed, and the wrapper is what reaches
            // hd.c0_2. If it rethrows the same exception, that exception is passed on unchanged.
            if (exception != handlerError) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                PageRepository.addSuppressed(wrapped, exception);
                exception = wrapped;
            }
            hd.c0_2.a(context, exception);
            return;
        }
        // With no handler in the context, the original exception goes straight to hd.c0_2.a.
        hd.c0_2.a(context, exception);
    }

    /**
     * This returns true only when the error has a cause and its own message contains "getsockname
     * failed" in exactly that case. A null message gives false.
     */
    public static final boolean isGetsocknameFailure(AssertionError error) {
        Throwable cause = error.getCause();
        boolean result = false;
        if (cause != null) {
            String message = error.getMessage();
            if (message == null ? false : StringsKt.contains(message, "getsockname failed", false)) {
                result = true;
            }
        }
        return result;
    }

    public static final ce.b_2 socketSink(Socket socket) throws IOException {
        // One ce.x_2 built from the socket is shared by the stream wrapper and the returned
        // ce.b_2. The stream is taken from the socket here, so an IOException from getOutputStream
        // propagates to the caller.
        ce.x_2 timeout = new ce.x_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        ce.p_2 sink = new ce.p_2(outputStream, timeout);
        return new ce.b_2(timeout, sink);
    }

    public static final ce.c socketSource(Socket socket) throws IOException {
        // This mirrors socketSink for reading. A single ce.x_2 instance is given to both ce.m_2
        // and the returned ce.c.
        ce.x_2 timeout = new ce.x_2(socket);
        InputStream inputStream = socket.getInputStream();
        ce.m_2 source = new ce.m_2(inputStream, timeout);
        return new ce.c(timeout, source);
    }

    public static final RealBufferedSource bufferSource(Source source) {
        return new RealBufferedSource(source);
    }

    public static final ce.m_2 inputStreamSource(InputStream stream) {
        // A new okio Timeout has no timeout or deadline set, so reads from this source never time
        // out on their own, unlike socketSource.
        return new ce.m_2(stream, new Timeout());
    }
}
