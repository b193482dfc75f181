package testing;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appfoundry.previewer.activities.BravoActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Drives BravoActivity as a person would: start on an app definition, tap texts, read the views. */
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

    public static BravoActivity launch(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BravoActivity activity = Robolectric.buildActivity(BravoActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.page == null; i++) {
            settle(activity);
        }
        return activity;
    }

    /** Runs the main looper until the views stop changing for a second while background work finishes. */
    public static void settle(BravoActivity activity) {
        String last = "";
        int stable = 0;
        for (int i = 0; i < 400 && stable < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Clicks the nearest clickable view that holds the text, then settles. */
    public static void tap(BravoActivity activity, String text) {
        TextView label = find(activity.getWindow().getDecorView(), text);
        if (label == null) {
            throw new AssertionError("No view shows \"" + text + "\"");
        }
        View target = label;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        settle(activity);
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
