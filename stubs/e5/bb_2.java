// Stand-in for a memoizing supplier of a measurement flag group: b is the shared one, zza() gives the group
package e5;

public final class bb_2 {
    public static final bb_2 b = new bb_2();
    private final he_2 group = new he_2();

    public he_2 zza() {
        return group;
    }
}
