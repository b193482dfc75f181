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

    /** As in Firebase, a second app of a name already made is refused. */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (apps.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        }
        FirebaseApp app = new FirebaseApp();
        apps.put(name, app);
        return app;
    }

    /** The app made earlier under this name, with its users; refused when there is none. */
    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    /** The default app, made on first use. */
    public static synchronized FirebaseApp d() {
        return apps.computeIfAbsent("[DEFAULT]", n -> new FirebaseApp());
    }

    @Override
    public Object b(Class<?> type) {
        return components.get(type);
    }
}
