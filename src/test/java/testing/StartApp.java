package testing;

import com.appfoundry.previewer.activities.BravoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (start.sh): opens the app definition of -Dstart.url and prints what shows, then carries out each step of
 * -Dstart.taps (a TEXT to touch, KIND=VALUE to type, google=EMAIL to answer the Google sign-in) and prints it again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private int toastsPrinted;

    @Test
    public void run() {
        BravoActivity activity = AppDriver.launch(System.getProperty("start.url"));
        print("first page", activity);
        for (String argument : System.getProperty("start.taps", "").split(",")) {
            String step = argument.trim();
            int equals = step.indexOf('=');
            if (step.isEmpty()) {
                continue;
            } else if (equals < 0) {
                AppDriver.tap(activity, step);
            } else if (step.startsWith("google=")) {
                AppDriver.answerGoogleSignIn(activity, step.substring(equals + 1));
            } else {
                AppDriver.type(activity, step.substring(0, equals), step.substring(equals + 1));
            }
            print("after \"" + step + "\"", activity);
        }
    }

    // The view tree, then the alert that is showing and a toast shown since the last print, a line each.
    private void print(String heading, BravoActivity activity) {
        StringBuilder out = new StringBuilder("== " + heading + "\n" + AppDriver.dump(activity));
        String alert = AppDriver.alertMessage();
        if (alert != null) {
            out.append("alert: ").append(alert).append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }
}
