// Stand-in for com.google.firebase.auth.PhoneAuthOptions: a phone number to verify and where its outcome goes.
package w6;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;

/**
 * Drops the timeout and activity it is given, which Firebase's class keeps.
 */
public final class PhoneAuthOptions {

    public final FirebaseAuth auth;
    public final OnVerificationStateChangedCallbacks callbacks;
    public final Executor executor;
    public final String phoneNumber;

    public PhoneAuthOptions(FirebaseAuth auth, long timeoutSeconds, OnVerificationStateChangedCallbacks callbacks,
            Executor executor, String phoneNumber, Activity activity) {
        this.auth = auth;
        this.callbacks = callbacks;
        this.executor = executor;
        this.phoneNumber = phoneNumber;
    }
}
