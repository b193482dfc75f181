// Stand-in for Firebase Auth's create-user-with-email request.
package w6;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class b1_2 {

    private final String email, password;

    public b1_2(FirebaseAuth auth, String email, String password) {
        this.email = email;
        this.password = password;
    }

    /** Sends the request; tenants and reCAPTCHA are not used here. */
    public Task<d_2> b(FirebaseAuth auth, String tenantId, String recaptchaAction) {
        return auth.e.signUp(auth.a, email, password, new g0_2(auth));
    }
}
