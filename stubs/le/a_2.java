// Stand-in for the error log (Timber-style e(format, args)): logs the formatted message at SEVERE
package le;

import java.util.logging.Logger;

public final class a_2 {
    private static final Logger LOG = Logger.getLogger("le");

    public static void b(String format, Object... args) {
        LOG.severe(String.format(format, args));
    }
}
