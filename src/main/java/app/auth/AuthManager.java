/*
 * Runs the Firebase sign-in flows for an activity. startSignIn reads the Firebase config string
 * from the auth settings, taking the new or the legacy field as the feature flag says. It parses
 * that string, keeps it in BravoApp and in preferences, builds a named FirebaseApp whose
 * FirebaseAuth goes into BravoApp.firebaseAuth, and then dispatches on a method string to phone,
 * anonymous, Google, password-reset, registration or email/password sign-in. Each flow gets its
 * FirebaseAuth through getAuth, which can rebuild it from the stored config, and attaches a
 * completion listener that holds the activity and progress callback. Two static fields carry state
 * between calls: the progress callback of the Google flow and the id of the last phone
 * verification code sent.
 */
package app.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;

import app.action.e0_2;
import app.action.g0_2;
import app.action.rn;

import com.appfoundry.previewer.BravoApp;
import com.appfoundry.previewer.activities.BravoActivity;
import com.appfoundry.previewer.model.App;
import com.appfoundry.previewer.model.AuthInfo;
import com.appfoundry.previewer.model.AuthSettings;
import com.appfoundry.previewer.model.Data;
import com.appfoundry.previewer.model.FirebaseApiKey;
import com.appfoundry.previewer.model.FirebaseClient;
import com.appfoundry.previewer.model.FirebaseClientInfo;
import com.appfoundry.previewer.model.FirebaseConfigJson;
import com.appfoundry.previewer.model.FirebaseOauthClient;
import com.appfoundry.previewer.model.FirebaseProjectInfo;
import com.appfoundry.previewer.model.InputComponent;
import com.appfoundry.previewer.model.JsonApp;
import com.appfoundry.previewer.model.Page;
import com.codelesslabs.fitness.R;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import events.ConfigErrorEvent;

import f4.GoogleSignInClient;

import core.FeatureFlags;

import logging.Logger2;

import o6.FirebaseApp;
import o6.FirebaseException;
import o6.FirebaseOptions;
import o6.FirebaseTooManyRequestsException;

import org.greenrobot.eventbus.EventBus;

import pages.PageRepository;

import data.ConfigJsonParser;
import storage.Preferences;

import ui.InputComponentReader;
import ui.ProgressCallback;

import util.ConfigParser;
import util.StringUtils;
import util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import w6.ActionCodeSettings;
import w6.FirebaseAuthInvalidCredentialsException;
import w6.FirebaseUser;
import w6.ForceResendingToken;
import w6.OnVerificationStateChangedCallbacks;
import w6.PhoneAuthCredential;
import w6.PhoneAuthOptions;
import w6.c1_2;

import x6.w0_2;

@StabilityInferred(parameters = 0)
public final class AuthManager {

    /**
     * Shared instance; PhoneVerificationCallbacks reaches getAuth through it, since the callbacks
     * hold no AuthManager of their own.
     */
    public static final AuthManager instance = new AuthManager();

    /**
     * Set only by startGoogleSignIn and read by AuthResultHandler after the sign-in activity
     * returns, because the result intent carries no reference to the callback.
     */
    public static ProgressCallback callback;
    /**
     * Stays empty until onCodeSent stores an id; each later code overwrites it, so only the latest
     * is kept.
     */
    public static String verificationId = "";

    /**
     * Prefers the in-memory config and otherwise parses the copy that startSignIn saved in
     * preferences. The parsed copy is not written back to BravoApp.storedConfig, so while that
     * stays null every call parses again.
     */
    public static FirebaseConfigJson getStoredConfig() {
        FirebaseConfigJson firebaseConfigJson = null;
        try {
            FirebaseConfigJson firebaseConfigJson1 = BravoApp.storedConfig;
            if (firebaseConfigJson1 == null) {
                firebaseConfigJson1 = ConfigJsonParser.parser.parse(
                        Preferences.getString("firebase_config_json")
                );
            }
            return firebaseConfigJson1;
        } catch (Exception e) {
            Logger2.error("Exception parsing stored firebase config json: %s", e.getLocalizedMessage());
            EventBus.getDefault().post(new ConfigErrorEvent());
        }
        return firebaseConfigJson;
    }

    /**
     * A null user does nothing. Otherwise the user is handed to the FirebaseAuth of the app it
     * belongs to, and the returned task gets a SignInListener carrying the guest flag.
     */
    public static void signInWithUser(BravoActivity bravoActivity, FirebaseUser firebaseUser, ProgressCallback progressCallback, boolean guest) {
        if (firebaseUser != null) {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(firebaseUser.Q());
            Task t = firebaseAuth.j(firebaseUser);
            if (t != null) {
                t.addOnCompleteListener(new SignInListener(bravoActivity, progressCallback, guest));
            }
        }
    }

    public static void startGoogleSignIn(BravoActivity mainActivity, ProgressCallback progressCallback) {
        // Stored before anything can throw, so AuthResultHandler sees this flow's callback when
        // the sign-in result comes back.
        callback = progressCallback;

        // Every field of the default options is copied out so that a new options object can be
        // built with the server client id from the config.
        GoogleSignInOptions gso = GoogleSignInOptions.H;
        new HashSet<>();
        new HashMap<>();
        Preconditions.checkNotNull(gso);
        HashSet<Scope> scopes = new HashSet<>(gso.b);
        boolean serverAuthCodeRequested = gso.e;
        boolean forceCodeForRefreshToken = gso.x;
        String existingServerClientId = gso.y;
        Account account = gso.c_3;
        String hostedDomain = gso.D;
        HashMap extensions = GoogleSignInOptions.L(gso.E);
        String logSessionId = gso.F;

        // id stays empty when the config, its client or its OAuth client list is missing, and the
        // check at the start of the option building then throws.
        FirebaseConfigJson configJson = getStoredConfig();
        String id = "";

        if (configJson != null) {
            FirebaseClient client = ConfigParser.getClient(configJson);
            if (client != null) {
                List<FirebaseOauthClient> oAuthClients = client.oauthClients;
                if (oAuthClients != null) {
                    // The server client id is the OAuth client of type 3
                    for (FirebaseOauthClient oAuthClient : oAuthClients) {
                        // The null check comes before the comparison because clientType is a boxed
                        // Integer, and unboxing a null would throw.
                        if (oAuthClient.clientType != null && oAuthClient.clientType == 3) {
                            id = oAuthClient.id;
                            break;
                        }
                    }
                    // Reached when the matching client has a null id, or when no client of type 3
                    // exists. The empty id then fails the next check.
                    if (id == null) {
                        id = "";
                    }
                }
            }
        }

        // Throws IllegalArgumentException for an empty id. Called from startSignIn, that exception
        // lands in its catch block, which logs it and shows the missing-config toast.
        Preconditions.checkNotEmpty(id);
        // Passes when the default options carry no server client id; a different non-null one
        // stops the sign-in.
        Preconditions.checkArgument(existingServerClientId == null || existingServerClientId.equals(id),
                "two different server client ids provided");
        // After this add the set is never empty, so the condition a few lines down is always true
        // and J is always added.
        scopes.add(GoogleSignInOptions.I);
        if (scopes.contains(GoogleSignInOptions.L)) {
            Scope scope = GoogleSignInOptions.K;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.J);
        }
        // The new options keep the copied fields but use the config's server client id in place of
        // the default's.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken, id, hostedDomain, extensions, logSessionId);

        GoogleSignInClient mGoogleSignInClient = new GoogleSignInClient(mainActivity, signInOptions);
        Context context = mGoogleSignInClient.a;
        int implementation = mGoogleSignInClient.d();
        // The implementation kind is 1-based. For example, d() returning 3 gives index 2 and the
        // fallback intent, 4 gives index 3 and the plain intent, and any other non-zero value
        // gives the NO_IMPL action.
        int index = implementation - 1;
        if (implementation == 0) {
            throw null;
        }
        Intent signInIntent;
        if (index != 2) {
            if (index != 3) {
                GoogleSignInOptions clientOptions = mGoogleSignInClient.d;
                g4.m_2.a.a("getNoImplementationSignInIntent()");
                signInIntent = g4.m_2.a(context, clientOptions);
                signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                signInIntent = g4.m_2.a(context, mGoogleSignInClient.d);
            }
        } else {
            GoogleSignInOptions clientOptions = mGoogleSignInClient.d;
            g4.m_2.a.a("getFallbackSignInIntent()");
            signInIntent = g4.m_2.a(context, clientOptions);
            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        // The activity gets the outcome in onActivityResult under request code 79.
        mainActivity.startActivityForResult(signInIntent, 79);
    }

    /**
     * Initializes a Firebase app from the given configuration and stores its {@link FirebaseAuth} in {@link BravoApp}.
     * @param manager The instance this is called for.
     * @param bravoActivity The activity used as context and for hiding the progress indicator.
     * @param firebaseConfigJson The parsed configuration; nothing happens when it is null.
     * @param progressCallback The callback passed when the progress indicator is hidden.
     * @param signingOut True when the user is signing out; the toast for a missing application ID is only shown when false.
     * @param mask Bit 4 resets {@code progressCallback} to null, bit 8 resets {@code signingOut} to false.
     */
    public static void initFirebaseAuth(AuthManager manager, BravoActivity bravoActivity, FirebaseConfigJson firebaseConfigJson, ProgressCallback progressCallback, Boolean signingOut, int mask) {
        // Bit 4 is passed by getAuth, which has no callback to hide. Bit 8 is passed by
        // startSignIn, which supplies null for signingOut. Without bit 8, a null signingOut suppresses the
        // toast below.
        if ((mask & 4) != 0) {
            progressCallback = null;
        }
        if ((mask & 8) != 0) {
            signingOut = false;
        }
        // Throws NullPointerException when manager is null, before any config work is done.
        manager.getClass();

        if (firebaseConfigJson != null) {
            FirebaseProjectInfo projectInfo = firebaseConfigJson.projectInfo;
            String projectId;
            // An empty projectId is kept; it also serves as the FirebaseApp name below, so every
            // config without a project id shares one app name.
            if (projectInfo == null || (projectId = projectInfo.projectId) == null) {
                projectId = "";
            }
            String applicationId = "";
            String apiKey = "";

            FirebaseClient client = ConfigParser.getClient(firebaseConfigJson);
            if (client != null) {
                FirebaseClientInfo clientInfo = client.clientInfo;
                if (clientInfo != null) {
                    String str = clientInfo.appId;
                    if (str == null) str = "";
                    applicationId = str;
                }
            }

            // Only the first API key of the client is used.
            client = ConfigParser.getClient(firebaseConfigJson);
            if (client != null) {
                List<FirebaseApiKey> apiKeys = client.apiKeys;
                if (apiKeys != null) {
                    FirebaseApiKey firebaseApiKey = apiKeys.get(0);
                    if (firebaseApiKey != null) {
                        String str2 = firebaseApiKey.apiKey;
                        if (str2 == null) str2 = "";
                        apiKey = str2;
                    }
                }
            }

            // With an empty application id the else branch runs, so the first check below can
            // never fail. An empty apiKey, though, throws IllegalArgumentException to the caller.
            if (StringUtils.isNotEmpty(applicationId)) {
                Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
                Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
                // Only the application id, API key and project id are set; the other options stay
                // null.
                FirebaseOptions options = new FirebaseOptions(
                        applicationId, apiKey, null, null, null, null, projectId);

                // Each sign-in comes here again; an app of this name made by an earlier one is
                // reused, since a second initialization of the same name throws.
                FirebaseApp app;
                try {
                    app = FirebaseApp.getInstance(projectId);
                } catch (IllegalStateException notInitialized) {
                    app = FirebaseApp.initializeApp(bravoActivity, options, projectId);
                }

                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(app);

                // Kept globally; getAuth returns this instance whenever the feature flag is on.
                BravoApp.firebaseAuth = firebaseAuth;
            } else {
                Logger2.error("Application ID is null: signingOut = " + signingOut);
                if (Boolean.FALSE.equals(signingOut)) {
                    UiHelper.showToast(
                            bravoActivity,
                            R.string.firebase_null_application_id,
                            ""
                    );
                }
                // The progress indicator is hidden in every failure, even when the toast is
                // suppressed.
                bravoActivity.hideProgress(progressCallback, true);
                // Cleared so that getAuth returns null and each sign-in flow stops without making
                // a request.
                BravoApp.firebaseAuth = null;
            }
        }
    }

    /**
     * With the flag enabled, signingOut true always yields null. signingOut false lazily initializes from the stored
     * config, and the result may still be null. With the flag off, the activity's own instance is
     * returned.
     */
    public final FirebaseAuth getAuth(BravoActivity bravoActivity, boolean signingOut) {
        FirebaseAuth firebaseAuth = null;
        // With the flag on, the shared instance is built lazily. With it off, the activity's own
        // field is used and initFirebaseAuth has no effect on the result.
        if (FeatureFlags.isEnabled()) {
            if (!signingOut) {
                FirebaseAuth firebaseAuth2 = BravoApp.firebaseAuth;
                if (firebaseAuth2 == null) {
                    // Flag 4 drops the callback. signingOut is false here, so the missing
                    // application id toast can appear.
                    initFirebaseAuth(this, bravoActivity, getStoredConfig(), null, signingOut, 4);
                    // Read again because initFirebaseAuth reports its outcome only through
                    // BravoApp.firebaseAuth, which may still be null.
                    firebaseAuth2 = BravoApp.firebaseAuth;
                }
                firebaseAuth = firebaseAuth2;
            }
        } else {
            firebaseAuth = bravoActivity.firebaseAuth;
        }
        return firebaseAuth;
    }

    public final void signInAnonymously(BravoActivity bravoActivity, ProgressCallback progressCallback) {
        FirebaseAuth firebaseAuth = getAuth(bravoActivity, false);
        if (firebaseAuth != null) {
            Task mDefaultTaskExecuteApiCall;
            FirebaseUser firebaseUser = firebaseAuth.f_2;
            // When there is no current user, or P() is false for it, a new anonymous request with
            // the auth's tenant id is dispatched. Otherwise the existing user is reused.
            if (firebaseUser == null || !firebaseUser.P()) {
                g0_2 mAuthRequestDispatcher = firebaseAuth.e;
                FirebaseApp mFirebaseApp = firebaseAuth.a;
                w6.g0_2 mPersistentCredentialSource = new w6.g0_2(firebaseAuth);
                String mTenantId = firebaseAuth.j;

                mAuthRequestDispatcher.getClass();
                e0_2 mAuthRequest = new rn(mTenantId);
                mAuthRequest.d(mFirebaseApp);
                mAuthRequest.c(mPersistentCredentialSource);
                mDefaultTaskExecuteApiCall = mAuthRequestDispatcher.a(mAuthRequest);
            } else {
                x6.b1_2 firebaseUser2 = (x6.b1_2) firebaseAuth.f_2;
                // The current user's F flag is cleared, and the user is wrapped in a task that is
                // already complete, so the same listener runs without a network call.
                firebaseUser2.F = false;
                mDefaultTaskExecuteApiCall = Tasks.forResult(new w0_2(firebaseUser2));
            }
            if (mDefaultTaskExecuteApiCall != null) {
                // A listener tied to the activity is removed when the activity stops, so a late
                // result does not reach a stopped screen.
                mDefaultTaskExecuteApiCall.addOnCompleteListener(bravoActivity, new AuthCompleteListener(bravoActivity, progressCallback));
            }
        }
    }

    public final void registerWithEmail(BravoActivity bravoActivity, InputComponent inputComponent, InputComponent inputComponent2, ProgressCallback progressCallback) {
        Task mDefaultTaskExecuteApiCall;
        String read;
        // A null component and a null read both become an empty string, and the emptiness check
        // below covers both.
        if (inputComponent == null || (read = InputComponentReader.read(inputComponent)) == null) {
            read = "";
        }
        String str;
        if (inputComponent2 == null || (str = InputComponentReader.read(inputComponent2)) == null) {
            str = "";
        }
        if (TextUtils.isEmpty(read) || TextUtils.isEmpty(str)) {
            // Only the toast is shown here; the progress indicator is not hidden by this method.
            UiHelper.showToast(bravoActivity, R.string.firebase_missing_email_password, "");
        } else {
            String str2 = read;
            FirebaseAuth firebaseAuth = getAuth(bravoActivity, false);
            if (firebaseAuth != null) {
                Preconditions.checkNotEmpty(str2);
                Preconditions.checkNotEmpty(str);

                w6.b1_2 request = new w6.b1_2(firebaseAuth, str2, str);
                // The request is run with the auth's j and n values.
                mDefaultTaskExecuteApiCall = request.b(firebaseAuth, firebaseAuth.j, firebaseAuth.n);

                if (mDefaultTaskExecuteApiCall != null) {
                    mDefaultTaskExecuteApiCall.addOnCompleteListener(bravoActivity, new EmailSignUpListener(bravoActivity, progressCallback));
                }
            }
        }
    }

    public final void signInWithEmail(BravoActivity bravoActivity, InputComponent inputComponent, InputComponent inputComponent2, ProgressCallback progressCallback) {
        Task mDefaultTaskExecuteApiCall;
        FirebaseAuth firebaseAuth = getAuth(bravoActivity, false);
        if (firebaseAuth != null) {
            String read;
            // Unlike registerWithEmail, there is no toast for empty input. An empty email or
            // password makes the next checks throw IllegalArgumentException, and from startSignIn
            // that becomes the missing-config toast.
            if (inputComponent == null || (read = InputComponentReader.read(inputComponent)) == null) {
                read = "";
            }
            String str;
            if (inputComponent2 == null || (str = InputComponentReader.read(inputComponent2)) == null) {
                str = "";
            }
            Preconditions.checkNotEmpty(read);
            Preconditions.checkNotEmpty(str);
            // Email, password and the tenant value j are passed, with null and false for the
            // remaining arguments.
            mDefaultTaskExecuteApiCall = firebaseAuth.i(read, str, firebaseAuth.j, null, false);
            if (mDefaultTaskExecuteApiCall != null) {
                mDefaultTaskExecuteApiCall.addOnCompleteListener(bravoActivity, new EmailSignInListener(bravoActivity, progressCallback));
            }
        }
    }

    public final void sendPasswordReset(BravoActivity bravoActivity, InputComponent inputComponent, ProgressCallback progressCallback) {
        Task sendPasswordResetEmail;
        FirebaseAuth firebaseAuth = getAuth(bravoActivity, false);
        if (firebaseAuth != null) {
            String read;
            if (inputComponent == null || (read = InputComponentReader.read(inputComponent)) == null) {
                read = "";
            }
            // An empty address throws IllegalArgumentException before any settings or request are
            // built.
            Preconditions.checkNotEmpty(read);
            Preconditions.checkNotEmpty(read);

            // Default action settings are built with E set to 1 before the request is made.
            ActionCodeSettings actionCodeSettings = new ActionCodeSettings(new ActionCodeSettings.Builder());
            actionCodeSettings.E = 1;

            c1_2 request = new c1_2(firebaseAuth, read, actionCodeSettings);
            sendPasswordResetEmail = request.b(firebaseAuth, firebaseAuth.j, firebaseAuth.l);

            if (sendPasswordResetEmail != null) {
                // This listener is not tied to the activity, so it can run after the activity
                // stops.
                sendPasswordResetEmail.addOnCompleteListener(new ResetPasswordListener(bravoActivity, progressCallback));
            }
        }
    }

    public final void verifyPhoneNumber(BravoActivity bravoActivity, InputComponent inputComponent, ProgressCallback progressCallback) {
        // The callbacks are built before the auth check; when getAuth returns null they are
        // dropped and nothing is sent.
        OnVerificationStateChangedCallbacks callbacks = new PhoneVerificationCallbacks(bravoActivity, progressCallback);
        FirebaseAuth auth = getAuth(bravoActivity, false);
        if (auth == null) {
            return;
        }

        String phoneNumber;
        if (inputComponent == null || (phoneNumber = InputComponentReader.read(inputComponent)) == null) {
            phoneNumber = "";
        }
        long timeoutInSeconds = 60L;
        TimeUnit timeoutUnit = TimeUnit.SECONDS;
        // Converting seconds to seconds leaves 60, which passes the 0 to 120 range check below.
        long timeoutInternal = timeoutUnit.convert(timeoutInSeconds, timeoutUnit);
        // The long is boxed before this check, so the check cannot fail.
        Preconditions.checkNotNull(timeoutInternal, "You must specify an auto-retrieval timeout; please call #setTimeout()");

        Executor executor = auth.w;

        if (timeoutInternal < 0L || timeoutInternal > 120L) {
            throw new IllegalArgumentException(
                    "We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        // An empty phone number throws IllegalArgumentException here, after the timeout check and
        // before the options are built.
        Preconditions.checkNotEmpty(
                phoneNumber,
                "The given phoneNumber is empty. Please set a non-empty "
                        + "phone number with #setPhoneNumber()"
        );

        PhoneAuthOptions request = new PhoneAuthOptions(auth, timeoutInternal, callbacks, executor, phoneNumber, bravoActivity);

        // Starts verification; every outcome comes back through the PhoneVerificationCallbacks
        // built above, on the auth's executor.
        FirebaseAuth.f(request);
    }

    /**
     * Turns phone verification events into UI steps for one activity and its progress callback:
     * showing the code page, signing in directly, or reporting an error.
     */
    public static final class PhoneVerificationCallbacks extends OnVerificationStateChangedCallbacks {

        private final BravoActivity activity;
        private final ProgressCallback callback;

        public PhoneVerificationCallbacks(BravoActivity bravoActivity, ProgressCallback progressCallback) {
            this.activity = bravoActivity;
            this.callback = progressCallback;
        }

        @Override
        public final void onCodeSent(String str, ForceResendingToken mForceResendingToken) {
            Logger2.debug("onCodeSent:" + str);

            // The indicator is hidden first, so it is gone whether or not a code page is found.
            activity.hideProgress(callback, true);

            Page foundPage = null;
            JsonApp app = BravoApp.jsonApp;
            if (app != null) {
                App app2 = app.app;
                if (app2 != null) {
                    Data data = app2.data;
                    List<Page> pages = data != null ? data.pages : null;
                    if (pages != null) {
                        // The first page whose name is "verify-phone" or whose id is
                        // "page:login:verify-phone" is used. For example, pages named "home" and
                        // "verify-phone" select the second one.
                        for (Page page : pages) {
                            if ("verify-phone".equals(page.name) || "page:login:verify-phone".equals(page.id)) {
                                foundPage = page;
                                break;
                            }
                        }
                    }
                }
            }

            // When the loaded app has no such page, the built-in "dev:login-phone-code" page is
            // looked up instead; if that is missing too, an alert is shown.
            Page page = foundPage != null ? foundPage : PageRepository.getPage("dev:login-phone-code");

            if (page != null) {
                UiHelper.navigateToPage(activity, page);
            } else {
                UiHelper.showAlert(activity, R.string.firebase_missing_verify_phone_page, null);
            }

            // Saved after navigation so the code page can later build a credential from this id.
            verificationId = str;
        }

        @Override
        public final void onVerificationCompleted(PhoneAuthCredential firebasePhoneAuthCredential) {
            Logger2.debug("onVerificationCompleted:" + firebasePhoneAuthCredential);

            // Reached when a credential is ready without manual code entry. It signs in directly,
            // and no code page is involved.
            FirebaseAuth auth = instance.getAuth(activity, false);
            if (auth != null) {
                Task task = auth.a(firebasePhoneAuthCredential);
                if (task != null) {
                    task.addOnCompleteListener(activity, new PhoneCredentialListener(activity, callback));
                }
            }
        }

        @Override
        public final void onVerificationFailed(FirebaseException authException) {
            Logger2.error("onVerificationFailed: %s", authException.toString());

            // Invalid credentials and a too-many-requests error each get their own alert; any
            // other failure shows a toast with the exception's message.
            if ((authException instanceof FirebaseAuthInvalidCredentialsException)) {
                activity.hideProgress(callback, true);
                UiHelper.showAlert(activity, R.string.firebase_invalid_request, null);
            } else if ((authException instanceof FirebaseTooManyRequestsException)) {
                activity.hideProgress(callback, true);
                UiHelper.showAlert(activity, R.string.firebase_sms_quota_exceeded, null);
            } else {
                activity.hideProgress(callback, true);
                UiHelper.showFormattedToast(activity, "Phone Login Failed: %s", authException.getLocalizedMessage());
            }
        }
    }


    public final void startSignIn(BravoActivity bravoActivity, AuthInfo authInfo, InputComponent inputComponent, InputComponent inputComponent2, InputComponent inputComponent3, String str, ProgressCallback progressCallback) {
        String str2;
        AuthSettings settings;
        // The flag picks which settings field holds the config string; a null authInfo or null
        // settings gives null and ends in the missing-config toast.
        if (FeatureFlags.isEnabled()) {
            str2 = (authInfo == null || (settings = authInfo.settings) == null) ? null : settings.configNew;
        } else {
            str2 = (authInfo == null || (settings = authInfo.settings) == null) ? null : settings.configLegacy;
        }
        if (str2 != null) {
            try {
                // The normalized string is both parsed into memory and saved, so getStoredConfig
                // can rebuild the config after BravoApp.storedConfig is lost.
                String normalized = StringUtils.normalize(str2);
                BravoApp.storedConfig = ConfigJsonParser.parser.parse(normalized);
                Preferences.putString("firebase_config_json", normalized);
                FirebaseConfigJson firebaseConfigJson = BravoApp.storedConfig;
                // Flag 8 makes signingOut false, so a missing application id shows its toast. The
                // sign-in call below still runs afterwards.
                initFirebaseAuth(this, bravoActivity, firebaseConfigJson, progressCallback, null, 8);
                // The method string picks the flow. Any value not listed falls through to
                // email/password sign-in; for example, "firebase-email-password" reaches
                // signInWithEmail.
                switch (str) {
                    case "firebase-phone":
                        verifyPhoneNumber(bravoActivity, inputComponent3, progressCallback);
                        return;
                    case "firebase-anonymous":
                        signInAnonymously(bravoActivity, progressCallback);
                        return;
                    case "firebase-google":
                        startGoogleSignIn(bravoActivity, progressCallback);
                        return;

                    case "reset-password":
                        sendPasswordReset(bravoActivity, inputComponent, progressCallback);
                        return;
                    case "register:firebase-email-password":
                        registerWithEmail(bravoActivity, inputComponent, inputComponent2, progressCallback);
                        return;
                }

                signInWithEmail(bravoActivity, inputComponent, inputComponent2, progressCallback);
                return;
            } catch (Exception e) {
                Logger2.error("Error parsing google-services.json or starting sign-in: %s", e.toString());
            }
        }
        // Reached when the config string is null or any step above threw, so the same toast covers
        // a missing config and a failed sign-in start.
        UiHelper.showToast(bravoActivity, R.string.firebase_missing_config_file, "");
        bravoActivity.hideProgress(progressCallback, true);
    }
}
