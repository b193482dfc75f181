// Stand-in for Google sign-in's GoogleSignInClient: the context and options of a sign-in.
package f4;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleSignInClient {

    public final Context a;
    public final GoogleSignInOptions d;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        a = context;
        d = options;
    }

    /** Which sign-in is available: 4, the in-memory one of FirebaseAuth (1 none, 3 a web fallback). */
    public int d() {
        return 4;
    }
}
