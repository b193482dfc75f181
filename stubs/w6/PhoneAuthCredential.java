// Stand-in for com.google.firebase.auth.PhoneAuthCredential: a verification id and the code sent for it.
package w6;

public final class PhoneAuthCredential {

    public final String verificationId, smsCode;

    public PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
