// Stand-in for Google sign-in's GoogleSignInOptions (play-services-auth, not served): the scopes and ids a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GoogleSignInOptions {

    public static final Scope I = new Scope("email");
    public static final Scope J = new Scope("openid");
    public static final Scope K = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope L = new Scope("https://www.googleapis.com/auth/games");
    /** DEFAULT_SIGN_IN: the user's id and basic profile. */
    public static final GoogleSignInOptions H = new GoogleSignInOptions(3, new ArrayList<>(List.of(J, new Scope("profile"))),
            null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> b;
    public final Account c_3;
    public final boolean e, x;
    public final String y, D, F;
    public final ArrayList<Object> E;

    /**
     * This stub drops the version and idTokenRequested arguments, unlike Google sign-in's own
     * class, which keeps both.
     */
    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, Object> extensions, String logSessionId) {
        b = scopes;
        c_3 = account;
        e = serverAuthCodeRequested;
        x = forceCodeForRefreshToken;
        y = serverClientId;
        D = hostedDomain;
        E = new ArrayList<>(extensions.values());
        F = logSessionId;
    }

    /** The extensions keyed by their place in the list. */
    public static HashMap<Integer, Object> L(List<Object> extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        for (Object extension : extensions) {
            map.put(map.size(), extension);
        }
        return map;
    }
}
