// Stand-in for the measurement flag list: a holds the registered flags
package m5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class e1_2 {
    public static final List<Object> a = Collections.synchronizedList(new ArrayList<>());
}
