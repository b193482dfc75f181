// Stand-in for the measurement flag list (the same list as m5.e1_2.a)
package measurement;

import java.util.List;

public final class FlagRegistry {
    public static final List<Object> flags = m5.e1_2.a;
}
