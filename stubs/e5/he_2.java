// Stand-in for a measurement flag group: each method gives one flag's default value
package e5;

public final class he_2 {
    public Object zza() {
        return Boolean.TRUE;
    }

    public Object zzl() {
        return Boolean.FALSE;
    }
}
