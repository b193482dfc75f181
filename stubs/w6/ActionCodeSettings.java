// Stand-in for com.google.firebase.auth.ActionCodeSettings: how an emailed link is handled (E: its request type).
package w6;

public final class ActionCodeSettings {

    public int E;

    public ActionCodeSettings(Builder builder) {
    }

    public static final class Builder {
    }
}
