// Stand-in for Firebase Auth's send-password-reset-email request.
package w6;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class c1_2 {

    private final String email;

    public c1_2(FirebaseAuth auth, String email, ActionCodeSettings settings) {
        this.email = email;
    }

    /** Sends the request; tenants and reCAPTCHA are not used here. */
    public Task<Void> b(FirebaseAuth auth, String tenantId, String recaptchaAction) {
        return auth.e.sendPasswordReset(email);
    }
}
