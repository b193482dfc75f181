// Stand-in for FirebaseCrashlytics: the custom keys attached to crash reports.
package a7;

import java.util.HashMap;
import java.util.Map;

public final class g {

    public final Map<String, String> keys = new HashMap<>();

    /** setCustomKey */
    public void a(String key, String value) {
        keys.put(key, value);
    }
}
