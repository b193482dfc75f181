// Stand-in for Firebase Auth's sign-in result callback: makes the signed-in user the auth's current user.
package w6;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import x6.b1_2;
import x6.w0_2;

public final class g0_2 {

    private final FirebaseAuth auth;

    public g0_2(FirebaseAuth auth) {
        this.auth = auth;
    }

    public Task<d_2> a(b1_2 user) {
        auth.f_2 = user;
        return Tasks.forResult(new w0_2(user));
    }
}
