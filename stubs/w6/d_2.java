// Stand-in for com.google.firebase.auth.AuthResult: the user a sign-in gives.
package w6;

public interface d_2 {

    /** getUser */
    FirebaseUser F();
}
