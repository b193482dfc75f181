// Stand-in for com.google.firebase.auth.PhoneAuthCredential: the verification id a code was sent for.
package w6;

public final class PhoneAuthCredential {

    public final String verificationId;

    public PhoneAuthCredential(String verificationId) {
        this.verificationId = verificationId;
    }
}
