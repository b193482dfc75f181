// Stand-in for PhoneAuthProvider.ForceResendingToken: lets a code be sent again.
package w6;

public final class ForceResendingToken {
}
