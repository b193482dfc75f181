// Stand-in for com.google.firebase.FirebaseApp: named apps, each holding its components (crash keys, auth).
package o6;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import components.ComponentLookup;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp implements ComponentLookup {

    private static final Map<String, FirebaseApp> apps = new HashMap<>();

    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp() {
        components.put(FirebaseApp.class, this);
        components.put(a7.g.class, new a7.g());
        components.put(FirebaseAuth.class, new FirebaseAuth(this));
    }

    /** An app of the same name made earlier is returned as it is, with its users. */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        return apps.computeIfAbsent(name, n -> new FirebaseApp());
    }

    /** The default app, made on first use. */
    public static FirebaseApp d() {
        return initializeApp(null, null, "[DEFAULT]");
    }

    @Override
    public Object b(Class<?> type) {
        return components.get(type);
    }
}
