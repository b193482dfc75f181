package testing;

import com.appfoundry.previewer.activities.BravoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (start.sh): opens the app definition of -Dstart.url, prints the views, then taps each of -Dstart.taps. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        BravoActivity activity = AppDriver.launch(System.getProperty("start.url"));
        System.out.println("== first page\n" + AppDriver.dump(activity));
        for (String text : System.getProperty("start.taps", "").split(",")) {
            if (!text.isBlank()) {
                AppDriver.tap(activity, text.trim());
                System.out.println("== after tap on \"" + text.trim() + "\"\n" + AppDriver.dump(activity));
            }
        }
    }
}
