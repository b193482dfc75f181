// Stand-in for com.google.firebase.FirebaseOptions: the ids an app is initialized with (the in-memory service needs none of them).
package o6;

public final class FirebaseOptions {

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String projectId) {
    }
}
