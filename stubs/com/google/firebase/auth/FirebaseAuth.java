// Stand-in for com.google.firebase.auth.FirebaseAuth: the auth of one app over the in-memory service of app.action.g0_2.
package com.google.firebase.auth;

import android.content.Intent;

import app.action.g0_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import o6.FirebaseApp;

import w6.FirebaseAuthInvalidCredentialsException;
import w6.FirebaseUser;
import w6.PhoneAuthCredential;
import w6.PhoneAuthOptions;
import w6.d_2;

import java.util.concurrent.Executor;

public final class FirebaseAuth {

    public final FirebaseApp a;
    public final g0_2 e = new g0_2();
    /** The current user. */
    public FirebaseUser f_2;
    /** The tenant id and the reCAPTCHA actions: none here. */
    public String j, l, n;
    /** Where phone verification callbacks run. */
    public final Executor w = TaskExecutors.MAIN_THREAD;

    public FirebaseAuth(FirebaseApp app) {
        a = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.d());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return (FirebaseAuth) app.b(FirebaseAuth.class);
    }

    /** updateCurrentUser */
    public Task<Void> j(FirebaseUser user) {
        f_2 = user;
        return Tasks.forResult(null);
    }

    /** signInWithEmailAndPassword */
    public Task<d_2> i(String email, String password, String tenantId, String recaptchaToken, boolean z) {
        return e.signIn(email, password, new w6.g0_2(this));
    }

    /** signInWithCredential */
    public Task<d_2> a(PhoneAuthCredential credential) {
        return e.signInWithPhone(a, credential.verificationId, new w6.g0_2(this));
    }

    /** PhoneAuthProvider.verifyPhoneNumber */
    public static void f(PhoneAuthOptions options) {
        options.auth.e.verifyPhoneNumber(options);
    }

    /**
     * Completes a Google sign-in from the result Intent of its sign-in Intent (g4.m_2), which names
     * the chosen account in its "email" extra; without one the sign-in was cancelled.
     */
    public Task<d_2> signInWithGoogle(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        return email == null
                ? Tasks.forException(new FirebaseAuthInvalidCredentialsException("Google sign-in was cancelled."))
                : e.signInWithProvider(a, email, new w6.g0_2(this));
    }
}
