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
import java.util.logging.Logger;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ActionFactory implements m5.c1_2 {

    public static final ActionFactory instance = new ActionFactory();

    @Override
    public Object zza_2() {
        List items = m5.e1_2.a;
        return e5.bb_2.b.zza().zzl();
    }

    public static Object createAction$default(Actions actions, String pageId, String containerId, String containerName, String href, String hrefRemote, List list, String componentId, String componentName, View view, String originId, Requires requires, Params params, int mask) {
        // Each bit from 2 up to 8192 replaces one argument with null; for example, mask 6 nulls
        // pageId and containerId and keeps the rest. Bit 1 is never read, so actions always passes
        // through, and component is always null whatever the mask holds.
        return createAction(actions, (mask & 2) != 0 ? null : pageId, (mask & 4) != 0 ? null : containerId, (mask & 8) != 0 ? null : containerName, (mask & 16) != 0 ? null : href, (mask & 32) != 0 ? null : hrefRemote, (mask & 64) != 0 ? null : list, (mask & 128) != 0 ? null : componentId, (mask & 256) != 0 ? null : componentName, (mask & 512) != 0 ? null : view, null, (mask & 2048) != 0 ? null : originId, (mask & 4096) != 0 ? null : requires, (mask & 8192) != 0 ? null : params);
    }

    /**
     * The first branch that matches returns, so the order of these tests sets precedence between
     * related names such as "closeIntro" and "close", "share-bravo-url" and "share", or
     * "logout:firebase" and "logout". Every path returns a new object, so the result is never
     * null.
     */
    public static final Object createAction(Actions actions, String pageId, String containerId, String containerName, String href, String hrefRemote, List list, String componentId, String componentName, View view, Component component, String originId, Requires requires, Params params) {
        Tap tap;
        String actionType;
        if (actions == null || (tap = actions.tap) == null || (actionType = tap.type) == null) {
            actionType = "";
        }
        String actionItem;
        if (list == null || (actionItem = ComponentUtils.findActionItem(list)) == null) {
            actionItem = "";
        }
        // The view is disabled before any lookups or tracking, and the ViewEnabler is posted 1000
        // ms later. A tap that throws further down is still re-enabled after one second.
        if (view != null) {
            // Blocks repeated taps until the view is enabled again
            view.setEnabled(false);
            view.postDelayed(new ViewEnabler(view), 1000L);
        }
        // When the lookup returns null this throws, so no action is built and none of the later
        // steps run.
        a7.g crashlytics = (a7.g) o6.FirebaseApp.d().b(a7.g.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // actionType is always recorded, as "" when it is missing. The other keys are set only
        // when they are non-null, so a null never overwrites a value left from an earlier tap.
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
        // The container is tracked when its name has text; otherwise the component is tracked,
        // even when its own name and id are null.
        if (StringUtils.hasText(containerName)) {
            ElementTracker.track(containerName, containerId);
        } else {
            ElementTracker.track(componentName, componentId);
        }

        // No breadcrumb is added for an empty type or for the "submit" and "remote" types; every
        // other type gets one.
        if (StringUtils.hasText(actionType) && !ua.k_2.b(actionType, "submit") && !ua.k_2.b(actionType, "remote")) {
            BravoApp bravoApp = BravoApp.instance;
            String message = "Action type = ".concat(actionType);
            String paramsText;
            if (actions != null) {
                try {
                    ArrayList filtered = null;
                    Tap actionTap = actions.tap;
                    Params actionParams = actionTap != null ? actionTap.params : null;
                    String paramsString = actionParams != null ? actionParams.toString() : null;
                    if (paramsString != null) {
                        // Turns "Params(a=1, b=null)" into key/value pairs without the null values
                        Iterable entries = gd.p_2.a0(gd.p_2.h0(gd.p_2.d0(paramsString, '('), ')'), new String[]{", "});
                        ArrayList pairs = new ArrayList(ha.r_2.u(entries));
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            // An entry that yields fewer than two parts throws
                            // IndexOutOfBoundsException on get(1). The catch below logs the
                            // actions and falls back to "[]" rather than failing the tap.
                            List keyValue = gd.p_2.a0((String) iterator.next(), new String[]{"="});
                            pairs.add(new ga.i_2(keyValue.get(0), keyValue.get(1)));
                        }
                        filtered = new ArrayList();
                        for (Object pair : pairs) {
                            if (!ua.k_2.b(((ga.i_2) pair).b, "null")) {
                                filtered.add(pair);
                            }
                        }
                    }
                    // Both "no params" and "every value was null" produce "[]". paramsText is null
                    // only when actions itself is null.
                    if (filtered != null && !filtered.isEmpty()) {
                        ArrayList entryTexts = new ArrayList(ha.r_2.u(filtered));
                        for (Object pair : filtered) {
                            ga.i_2 entry = (ga.i_2) pair;
                            entryTexts.add((String) entry.a + "=" + (String) entry.b);
                        }
                        paramsText = entryTexts.toString();
                    } else {
                        paramsText = "[]";
                    }
                } catch (IndexOutOfBoundsException e) {
                    le.a_2.b("printParams failed: %s", actions.toString());
                    paramsText = "[]";
                }
            } else {
                // The breadcrumb is still added in this case, with null params text.
                paramsText = null;
            }
            BravoApp.Companion.addBreadcrumb("Action", message, paramsText);
        }
        if (view != null) {
            ViewUtils.handleTap(view, list);
        }
        Tap currentTap = actions != null ? actions.tap : null;
        Params tapParams = currentTap != null ? currentTap.params : null;
        // "verify-phone" and the "firebase-email-password" types hold these words too; they are
        // handled further down.
        if (gd.p_2.G(actionType, "phone", true) && !gd.p_2.G(actionType, "verify-phone", true)) {
            String phone = tapParams != null ? tapParams.phone : null;
            if (phone == null) {
                phone = "";
            }
            return new PhoneCallAction(phone);
        }
        if (gd.p_2.G(actionType, "email", true) && !gd.p_2.G(actionType, "firebase-email-password", true)) {
            String email = tapParams != null ? tapParams.email : null;
            if (email == null) {
                email = "";
            }
            return new EmailAction(email);
        }
        if (gd.p_2.G(actionType, "openurl", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new OpenUrlAction(url, href);
        }
        if (gd.p_2.G(actionType, "share-bravo-url", true) || gd.p_2.G(actionItem, "share-bravo-url", true)) {
            return new ShareBravoUrlAction();
        }
        if (gd.p_2.G(actionType, "share", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new ShareAction(url);
        }
        if (gd.p_2.G(actionType, "download", true) || gd.p_2.G(actionItem, "download", true)) {
            String fileUrl;
            if (actions == null || (fileUrl = ActionUrls.getUrl(actions)) == null) {
                // Unlike the other URL actions, a missing URL here does not become "". The URL is
                // taken from the action item instead.
                fileUrl = StringUtils.extractUrl(actionItem);
            }
            return new DownloadAction(fileUrl);
        }
        if (gd.p_2.G(actionType, "openvideo", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new OpenVideoAction(url);
        }
        if (gd.p_2.G(actionType, "openpdf", true)) {
            String url;
            if (actions == null || (url = ActionUrls.getUrl(actions)) == null) {
                url = "";
            }
            return new OpenPdfAction(url);
        }
        if (gd.p_2.G(actionType, "mapsdirections", true)) {
            String address = tapParams != null ? tapParams.address : null;
            if (address == null) {
                address = "";
            }
            return new MapsDirectionsAction(address, tapParams != null ? tapParams.latitude : null, tapParams != null ? tapParams.longitude : null, tapParams != null ? tapParams.zoom : null);
        }
        if (gd.p_2.G(actionType, "addtocalendar", true)) {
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
            return new AddToCalendarAction(title, startDate, endDate);
        }
        if ((gd.l_2.y(actionType, "scan", true) && !gd.p_2.G(actionType, "scanapp", true)) || gd.l_2.y(actionItem, "scan", true) || gd.p_2.G(actionType, "scanqr", true) || gd.p_2.G(actionItem, "scanqr", true)) {
            return new ScanAction();
        }
        if (gd.p_2.G(actionType, "unlink", true) || gd.p_2.G(actionItem, "unlink", true)) {
            return new UnlinkAction();
        }
        if (gd.p_2.G(actionType, "closeIntro", true) || gd.p_2.G(actionItem, "closeIntro", true)) {
            return new CloseIntroAction();
        }
        if (gd.p_2.G(actionType, "close", true) || gd.p_2.G(actionItem, "close", true)) {
            return new CloseAction();
        }
        if (gd.p_2.G(actionType, "update", true) || gd.p_2.G(actionItem, "update", true)) {
            return new UpdateAction(false);
        }
        if (gd.p_2.G(actionType, "scanapp", true) || gd.p_2.G(actionItem, "scanapp", true)) {
            String scannedAppUrl = list != null ? ComponentUtils.getPrefixedValue("scannedAppUrl", list) : null;
            return new ScanAppAction(scannedAppUrl);
        }
        if (gd.p_2.G(actionType, "showqr", true) || gd.p_2.G(actionItem, "showqr", true)) {
            String appUrl = list != null ? ComponentUtils.getPrefixedValue("appUrl", list) : null;
            String appName = list != null ? ComponentUtils.getPrefixedValue("appName", list) : null;
            return new ShowQrAction(appUrl, appName);
        }
        String provider = tapParams != null ? tapParams.provider : null;
        // When the request comes from actionType, the provider must also be "firebase". An action
        // item of "logout:firebase" is enough on its own. Any other logout falls through to
        // LogoutAction further down.
        if ((gd.p_2.G(actionType, "logout", true) && ua.k_2.b(provider, "firebase")) || gd.p_2.G(actionItem, "logout:firebase", true)) {
            return new FirebaseLogoutAction();
        }
        // Same rule as Firebase logout: from actionType the provider must be "firebase", but the
        // action item alone is enough.
        if ((gd.p_2.G(actionType, "register:firebase-email-password", true) && ua.k_2.b(provider, "firebase")) || gd.p_2.G(actionItem, "register:firebase-email-password", true)) {
            return new FirebaseRegisterAction(pageId);
        }
        if (gd.l_2.y(actionType, "register", true)) {
            return new RegisterAction(pageId);
        }
        if (gd.l_2.y(actionType, "logout-delete", true)) {
            return new DeleteAccountAction();
        }
        if (gd.p_2.G(actionType, "login", true) || gd.p_2.G(actionItem, "login", true)) {
            // The provider from the params wins, otherwise it is taken from the action item
            String loginProvider;
            // With no actions the provider is "" even when the action item names one.
            // "firebase-email-password" stays the default when the item names that provider. An
            // item that names no known provider gives "passwordless" only when that feature flag
            // is on, otherwise "".
            if (actions != null) {
                loginProvider = "firebase-email-password";
                // An empty provider string counts as absent, so the action item decides.
                if (provider != null && !ua.k_2.b(provider, "")) {
                    loginProvider = provider;
                } else if (gd.p_2.G(actionItem, "google-oauth2", false)) {
                    loginProvider = "google-oauth2";
                } else if (gd.p_2.G(actionItem, "Figma", false)) {
                    loginProvider = "Figma";
                } else if (gd.p_2.G(actionItem, "apple", false)) {
                    loginProvider = "apple";
                } else if (gd.p_2.G(actionItem, "facebook", false)) {
                    loginProvider = "facebook";
                } else if (!gd.p_2.G(actionItem, "firebase-email-password", false)) {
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
        if (gd.p_2.G(actionType, "logout", true) || gd.p_2.G(actionItem, "logout", true)) {
            return new LogoutAction(2, null);
        }
        if (gd.p_2.G(actionType, "submit", true) || gd.p_2.G(actionItem, "submit", true)) {
            return new SubmitAction(pageId);
        }
        if (gd.p_2.G(actionType, "remote", true)) {
            String remoteUrl = tapParams != null ? tapParams.remoteUrl : null;
            String remoteName = tapParams != null ? tapParams.remoteName : null;
            return new RemoteAction(pageId, containerId, componentId, componentName, remoteUrl, remoteName, view, component, actions, originId, null, null, null, null, null, null, null, null, null, null, 4190976);
        }
        if (gd.p_2.G(actionType, "enablenotifications", true) || gd.p_2.G(actionItem, "enablenotifications", true)) {
            return new EnableNotificationsAction(component);
        }
        if (gd.p_2.G(actionType, "openIntro", true) || gd.p_2.G(actionItem, "openIntro", true)) {
            return new OpenIntroAction();
        }
        if (gd.p_2.G(actionType, "appSettings", true) || gd.p_2.G(actionItem, "appSettings", true)) {
            return new AppSettingsAction();
        }
        if (gd.p_2.G(actionType, "goBack", true) || gd.p_2.G(actionItem, "goBack", true)) {
            return new GoBackAction();
        }
        if (gd.p_2.G(actionType, "previewapp", true) || gd.p_2.G(actionItem, "previewapp", true)) {
            String previewUrl = tapParams != null ? tapParams.previewUrl : null;
            return new PreviewAppAction(previewUrl);
        }
        if ((gd.l_2.y(actionType, "play", true) && !gd.p_2.G(actionType, "playRecordedFile", false)) || gd.l_2.y(actionItem, "play", true)) {
            // The URL from the actions wins. The action item is consulted only when that lookup
            // yields null, so the lookup runs twice when it succeeds.
            String audioUrl = (actions != null ? ActionUrls.getUrl(actions) : null) == null ? StringUtils.extractUrl(actionItem) : ActionUrls.getUrl(actions);
            boolean background = list != null && ComponentUtils.containsIgnoreCase("audio:background", list);
            return new PlayAudioAction(containerId, audioUrl, background);
        }
        if (gd.p_2.G(actionType, "pause", true) || gd.p_2.G(actionItem, "pause", true)) {
            return new PauseAction(containerId);
        }
        if (gd.p_2.G(actionType, "openaudio", true) || gd.p_2.G(actionItem, "openaudio", true)) {
            String audioUrl = (actions != null ? ActionUrls.getUrl(actions) : null) == null ? StringUtils.extractUrl(actionItem) : ActionUrls.getUrl(actions);
            return new OpenAudioAction(audioUrl);
        }
        if (gd.p_2.G(actionType, "reset-password", true) || gd.p_2.G(actionItem, "reset-password", true)) {
            return new ResetPasswordAction(pageId);
        }
        if (gd.p_2.G(actionType, "verify-phone", true) || gd.p_2.G(actionItem, "verify-phone", true)) {
            return new VerifyPhoneAction(pageId);
        }
        if (gd.p_2.G(actionType, "stripe-checkout", true) || gd.p_2.G(actionItem, "stripe-checkout", true)) {
            return new StripeCheckoutAction(pageId, containerId, actions);
        }
        if (StringUtils.isSystemAction(actionType) || StringUtils.isSystemAction(actionItem)) {
            return new SystemAction();
        }
        // With the network-logs flag off, this type is not handled here and falls through to the
        // scan, nfc and navigation checks below.
        if ((gd.p_2.G(actionType, "show-network-logs", true) && FeatureFlags.isNetworkLogsEnabled()) || (gd.p_2.G(actionItem, "show-network-logs", true) && FeatureFlags.isNetworkLogsEnabled())) {
            return new ShowNetworkLogsAction();
        }
        if (gd.p_2.G(actionType, "dev:preview-app-link", true) || gd.p_2.G(actionItem, "dev:preview-app-link", true)) {
            return new PreviewAppLinkAction();
        }
        if (gd.l_2.y(actionType, "purchase", true)) {
            String productId = tapParams != null ? tapParams.productId : null;
            Callbacks callbacks = currentTap != null ? currentTap.callbacks : null;
            return new PurchaseAction(productId, callbacks);
        }
        if (gd.l_2.y(actionType, "restore-purchases", true)) {
            Callbacks callbacks = currentTap != null ? currentTap.callbacks : null;
            return new RestorePurchasesAction(callbacks);
        }
        // These three use String.equals, so only this exact spelling matches, and an empty type
        // never does.
        if (actionType.equals("record")) {
            return new RecordAction(containerId, componentId);
        }
        if (actionType.equals("stop")) {
            return new StopRecordingAction(containerId, componentId, pageId);
        }
        if (gd.p_2.G(actionType, "playRecordedFile", false)) {
            return new PlayRecordedFileAction(containerId, componentId);
        }
        if (actionType.equals("delete")) {
            return new DeleteRecordingAction(containerId, componentId);
        }
        // A remote scan needs three things: a scan entry of the scan type, the remote mode, and a
        // non-null remoteUrl in its params. Without the URL it falls through to navigation.
        if (actions != null) {
            Action scanAction = actions.scan;
            if (ua.k_2.b(scanAction != null ? scanAction.type : null, "scan") && ua.k_2.b(actions.scan.mode, "remote")) {
                Params scanParams = actions.scan.params;
                if ((scanParams != null ? scanParams.remoteUrl : null) != null) {
                    return new RemoteScanAction(pageId, containerId, componentId, componentName, actions, view, component);
                }
            }
        }
        // The nfc entry leads to the same RemoteScanAction and is only consulted when the scan
        // entry did not return.
        if (actions != null) {
            Action nfcAction = actions.nfc;
            if (ua.k_2.b(nfcAction != null ? nfcAction.type : null, "nfc") && ua.k_2.b(actions.nfc.mode, "remote")) {
                Params nfcParams = actions.nfc.params;
                if ((nfcParams != null ? nfcParams.remoteUrl : null) != null) {
                    return new RemoteScanAction(pageId, containerId, componentId, componentName, actions, view, component);
                }
            }
        }
        if (list != null && ComponentUtils.containsItem("admob:interstitial", list)) {
            // The preload starts before the ad is shown. Without an href, the ad wraps a plain
            // Object instead of a NavigateAction.
            PageRepository.preload(hrefRemote);
            Object navigation = href != null ? new NavigateAction(href, hrefRemote, null, pageId, null, 20) : new Object();
            return new InterstitialAdAction(params, requires, navigation);
        }
        PageRepository.preload(hrefRemote);
        // Fallback for every unmatched type, including the empty one. Without an href the caller
        // gets a plain Object, not null.
        return href != null ? new NavigateAction(href, hrefRemote, null, pageId, null, 20) : new Object();
    }

    /**
     * Styles follow java.text.DateFormat: 0 FULL, 1 LONG, 2 MEDIUM, 3 SHORT. The date style is
     * validated first. Any other value throws IllegalArgumentException, for example (2, 3) gives
     * "MMM d, yyyy h:mm a".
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
        // FULL and LONG share one time pattern that adds the zone.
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
        // Locale.US fixes month names and the AM/PM marker regardless of the device locale.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Uses the handler found in the context when there is one. When there is no handler, or the
     * handler itself throws, the exception goes to hd.c0_2.a.
     */
    public static final void reportCoroutineException(la.f context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.a_2.a);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // A handler that rethrows the same exception passes it on unwrapped. Otherwise the
            // handler's error becomes the cause of a new exception, and the original is passed to
            // PageRepository.addSuppressed alongside it.
            if (exception != handlerError) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                PageRepository.addSuppressed(wrapped, exception);
                exception = wrapped;
            }
            hd.c0_2.a(context, exception);
            return;
        }
        hd.c0_2.a(context, exception);
    }

    /**
     * Returns true only when the error has a cause and a non-null message passing the "getsockname
     * failed" test. A null message gives false.
     */
    public static final boolean isGetsocknameFailure(AssertionError error) {
        Logger logger = ce.n_2.a;
        Throwable cause = error.getCause();
        boolean result = false;
        if (cause != null) {
            String message = error.getMessage();
            if (message == null ? false : gd.p_2.G(message, "getsockname failed", false)) {
                result = true;
            }
        }
        return result;
    }

    public static final ce.b_2 socketSink(Socket socket) throws IOException {
        Logger logger = ce.n_2.a;
        // The same timeout object built from the socket is given to the stream wrapper and to the
        // returned object. getOutputStream throws IOException when the socket is closed or not
        // connected.
        ce.x_2 timeout = new ce.x_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        ce.p_2 sink = new ce.p_2(outputStream, timeout);
        return new ce.b_2(timeout, sink);
    }

    public static final ce.c socketSource(Socket socket) throws IOException {
        Logger logger = ce.n_2.a;
        // Mirrors socketSink: one shared timeout built from the socket. getInputStream throws
        // IOException when the socket is closed or not connected.
        ce.x_2 timeout = new ce.x_2(socket);
        InputStream inputStream = socket.getInputStream();
        ce.m_2 source = new ce.m_2(inputStream, timeout);
        return new ce.c(timeout, source);
    }

    public static final ce.s_2 bufferSource(ce.y_2 source) {
        return new ce.s_2(source);
    }

    public static final ce.m_2 inputStreamSource(InputStream stream) {
        Logger logger = ce.n_2.a;
        return new ce.m_2(stream, new ce.z_2());
    }
}
