// Stand-in for com.google.firebase.FirebaseOptions: the ids an app is initialized with.
package o6;

public final class FirebaseOptions {

    public final String applicationId, apiKey, projectId;

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
            String gcmSenderId, String storageBucket, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.projectId = projectId;
    }
}
