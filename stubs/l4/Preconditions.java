// Stand-in for Play services' renamed Preconditions: hands on to com.google.android.gms.common.internal.Preconditions.
package l4;

public final class Preconditions {

    public static <T> T i(T reference) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference);
    }

    public static <T> T j(T reference, Object message) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference, message);
    }

    public static String f(String value) {
        return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(value);
    }

    public static String g(Object message, String value) {
        return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(value, message);
    }

    public static void b(boolean expression, Object message) {
        com.google.android.gms.common.internal.Preconditions.checkArgument(expression, message);
    }
}
