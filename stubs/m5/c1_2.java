// Stand-in for the measurement value supplier interface: zza_2() gives the supplied value
package m5;

public interface c1_2 {
    Object zza_2();
}
