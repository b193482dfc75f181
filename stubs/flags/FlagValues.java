// Stand-in for a measurement flag group: value() gives the flag's default value
package flags;

public final class FlagValues {
    public Object value() {
        return Boolean.TRUE;
    }
}
