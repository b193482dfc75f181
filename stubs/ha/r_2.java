// Stand-in for kotlin.collections.CollectionsKt: u = collectionSizeOrDefault(10)
package ha;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    public static int u(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
