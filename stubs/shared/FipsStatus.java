// Stand-in for Tink's TinkFipsUtil: fipsOnly() tells whether only FIPS-validated crypto may be used (restricted, off by default)
package shared;

import java.util.logging.Logger;

public final class FipsStatus {
    public static final Logger logger = Logger.getLogger(FipsStatus.class.getName());
    public static volatile boolean restricted;

    public static boolean fipsOnly() {
        return restricted;
    }
}
