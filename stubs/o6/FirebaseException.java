// Stand-in for Firebase's exception base under its renamed name: the real com.google.firebase.FirebaseException.
package o6;

public class FirebaseException extends com.google.firebase.FirebaseException {

    public FirebaseException(String message) {
        super(message);
    }
}
