// Stand-in for kotlin.Unit: INSTANCE is the real Unit
package ga;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
