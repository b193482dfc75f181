// Stand-in for Firebase Auth's API client: the sign-in service itself, kept in memory.
package app.action;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import o6.FirebaseApp;

import w6.FirebaseAuthInvalidCredentialsException;
import w6.PhoneAuthOptions;
import w6.d_2;

import x6.b1_2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class g0_2 {

    /** Users by email or phone number. */
    private final Map<String, b1_2> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** Phone numbers by the verification id sent for them. */
    private final Map<String, String> verifications = new HashMap<>();

    public Task<d_2> a(e0_2 request) {
        return request.run(this);
    }

    Task<d_2> signInAnonymously(FirebaseApp app, w6.g0_2 callback) {
        return callback.a(new b1_2(app, null));
    }

    public synchronized Task<d_2> signUp(FirebaseApp app, String email, String password, w6.g0_2 callback) {
        if (users.containsKey(email)) {
            return fail("The email address is already in use by another account.");
        }
        b1_2 user = new b1_2(app, email);
        users.put(email, user);
        passwords.put(email, password);
        return callback.a(user);
    }

    public synchronized Task<d_2> signIn(String email, String password, w6.g0_2 callback) {
        b1_2 user = users.get(email);
        if (user == null || !password.equals(passwords.get(email))) {
            return fail("The email address or the password is wrong.");
        }
        return callback.a(user);
    }

    public synchronized Task<Void> sendPasswordReset(String email) {
        return passwords.containsKey(email) ? Tasks.forResult(null) : fail("There is no user with this email address.");
    }

    /**
     * No SMS goes out: a number in +E.164 form gets a verification id (onCodeSent), then completes at
     * once as automatic retrieval does (onVerificationCompleted with that id); any other number fails.
     */
    public void verifyPhoneNumber(PhoneAuthOptions options) {
        options.executor.execute(() -> {
            if (options.phoneNumber.matches("\\+[1-9]\\d{1,14}")) {
                String id = UUID.randomUUID().toString();
                synchronized (this) {
                    verifications.put(id, options.phoneNumber);
                }
                options.callbacks.onCodeSent(id, new w6.ForceResendingToken());
                options.callbacks.onVerificationCompleted(new w6.PhoneAuthCredential(id));
            } else {
                options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "The format of the phone number provided is incorrect."));
            }
        });
    }

    /** Signs in the user of the phone number that the verification id was sent for, made on first sign-in. */
    public synchronized Task<d_2> signInWithPhone(FirebaseApp app, String verificationId, w6.g0_2 callback) {
        String phone = verifications.get(verificationId);
        return phone == null ? fail("The verification id is invalid.") : signInWithProvider(app, phone, callback);
    }

    /** Signs in the user of a Google account or phone number, made on first sign-in. */
    public synchronized Task<d_2> signInWithProvider(FirebaseApp app, String id, w6.g0_2 callback) {
        return callback.a(users.computeIfAbsent(id, k -> new b1_2(app, k)));
    }

    private static <T> Task<T> fail(String message) {
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(message));
    }
}
