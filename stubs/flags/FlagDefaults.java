// Stand-in for a measurement flag holder: instance is the shared holder, supplier.obtain() gives its FlagValues
package flags;

public final class FlagDefaults {
    public static final FlagDefaults instance = new FlagDefaults();
    public final Supplier supplier = new Supplier();

    public static final class Supplier {
        private final FlagValues values = new FlagValues();

        public Object obtain() {
            return values;
        }
    }
}
