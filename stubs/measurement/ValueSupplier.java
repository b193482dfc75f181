// Stand-in for the measurement value supplier interface: supply() gives the supplied value
package measurement;

public interface ValueSupplier {
    Object supply();
}
