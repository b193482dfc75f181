// Stand-in for PhoneAuthProvider.OnVerificationStateChangedCallbacks: the outcomes of a phone verification.
package w6;

import o6.FirebaseException;

public abstract class OnVerificationStateChangedCallbacks {

    public void onCodeSent(String verificationId, ForceResendingToken token) {
    }

    public abstract void onVerificationCompleted(PhoneAuthCredential credential);

    public abstract void onVerificationFailed(FirebaseException exception);
}
