package testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appfoundry.previewer.activities.BravoActivity;
import com.appfoundry.previewer.model.InputComponent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Drives BravoActivity as a person would: start on an app definition, touch texts, type, read the views. */
public final class AppDriver {
    public static final String SAMPLE_HOST = "http://127.0.0.1:8765";

    private AppDriver() {
    }

    /** Serves stubs/server/site, with the sample's own address turned into this server's. */
    public static MockWebServer serveSample() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Path file = Paths.get("stubs/server/site", request.getRequestUrl().encodedPath());
                try {
                    String body = Files.readString(file).replace(SAMPLE_HOST, server.url("").toString().replaceAll("/$", ""));
                    return new MockResponse().setBody(body);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        return server;
    }

    /** Starts the app on the definition at url and waits until its first page or an alert shows. */
    public static BravoActivity launch(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BravoActivity activity = Robolectric.buildActivity(BravoActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.page == null && alertMessage() == null; i++) {
            settle(activity);
        }
        return activity;
    }

    /** Lets time pass on the main looper, as it does for a person, until the views stop changing for a second. */
    public static void settle(BravoActivity activity) {
        String last = "";
        int stable = 0;
        for (int i = 0; i < 400 && stable < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String now = dump(activity);
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Touches the centre of the view that shows the text (down, then up) through the window it is in, so that
     * the view on top there receives it. The alert showing takes the touch; else the page, scrolled to the text.
     */
    public static void tap(BravoActivity activity, String text) {
        AlertDialog alert = showingAlert();
        Window.Callback window = alert != null ? alert : activity;
        View label = alert != null ? find(alert.getWindow().getDecorView(), text) : reveal(activity, () -> find(pageList(activity), text));
        if (label == null) {
            throw new AssertionError("No view shows \"" + text + "\"");
        }
        int[] location = new int[2];
        label.getLocationInWindow(location);
        float x = location[0] + label.getWidth() / 2f;
        float y = location[1] + label.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(activity);
    }

    /** Types value into the first input field of the page whose component type names kind (BravoActivity.input). */
    public static void type(BravoActivity activity, String kind, String value) {
        InputComponent field = activity.input(kind);
        if (field == null) {
            throw new AssertionError("The page has no " + kind + " field");
        }
        TextView view = (TextView) reveal(activity, () -> field.component.view != null && field.component.view.isShown() ? field.component.view : null);
        view.setText(value);
        settle(activity);
    }

    /** Answers the Google sign-in Intent (request code 79) with the account email, as the account picker does; "" cancels. */
    public static void answerGoogleSignIn(BravoActivity activity, String email) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        while (request != null && request.requestCode != 79) {
            request = shadow.getNextStartedActivityForResult();
        }
        if (request == null) {
            throw new AssertionError("The app started no Google sign-in");
        }
        Intent result = email.isEmpty() ? null : new Intent().putExtra("email", email);
        shadow.receiveResult(request.intent, email.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        settle(activity);
    }

    private static RecyclerView pageList(BravoActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (RecyclerView) content.getChildAt(0);
    }

    /** Scrolls the page, as a person would, until lookup gives a view, then brings its centre onto the screen. */
    private static View reveal(BravoActivity activity, Supplier<View> lookup) {
        RecyclerView list = pageList(activity);
        View view = lookup.get();
        if (view == null) {
            for (int i = 0; i < 100 && list.canScrollVertically(-1); i++) {
                list.scrollBy(0, -list.getHeight());
            }
            for (int i = 0; i < 100 && (view = lookup.get()) == null && list.canScrollVertically(1); i++) {
                list.scrollBy(0, list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (view != null) {
            int[] viewLocation = new int[2];
            int[] listLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            list.getLocationInWindow(listLocation);
            int centre = viewLocation[1] + view.getHeight() / 2 - listLocation[1];
            if (centre < 0 || centre >= list.getHeight()) {
                list.scrollBy(0, centre - list.getHeight() / 2);
            }
            settle(activity);
        }
        return view;
    }

    private static AlertDialog showingAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() ? alert : null;
    }

    /** The message of the alert dialog that is showing, null without one. */
    public static String alertMessage() {
        AlertDialog alert = showingAlert();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String dump(BravoActivity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.findViewById(android.R.id.content), 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        String id = "";
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            id = view.getResources().getResourceEntryName(view.getId());
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(id).append(text).append(' ').append(shown).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
