/*
 * Kotlin one-argument function that takes an auth result, reads its user, and passes that user to
 * AuthManager.signInWithUser with the activity, the static callback stored by startGoogleSignIn,
 * and the guest flag false.
 */
package app.auth;

import com.appfoundry.previewer.activities.BravoActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import w6.d_2;

public final class AuthResultHandler extends Lambda implements Function1 {

    public final BravoActivity activity;

    public AuthResultHandler(BravoActivity bravoActivity) {
        super(1);
        this.activity = bravoActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        d_2 authResult = (d_2) obj;
        AuthManager.signInWithUser(
                this.activity,
                authResult.F(),
                AuthManager.callback,
                false
        );
        return Unit.INSTANCE;
    }
}
