// Stand-in for a measurement flag holder: b is the shared holder, a supplies its flag group
package e5;

public final class ge_2 {
    public static final ge_2 b = new ge_2();
    public final bb_2 a = bb_2.b;
}
