// Stand-in for Google sign-in's intent helper: the sign-in Intent, and a debug log under the field a.
package g4;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class m_2 {

    public static final m_2 a = new m_2();

    public void a(String message) {
        Log.d("GoogleSignInCommon", message);
    }

    /** The result Intent of this sign-in names the chosen account in its "email" extra. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(context.getPackageName());
    }
}
