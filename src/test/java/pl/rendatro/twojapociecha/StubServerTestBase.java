/*
 * Base for the Robolectric tests that run the app against the in-process stub server: before each
 * test a fresh server starts on a free port and its address goes into the system property
 * server.url, and after the test the server is stopped. login drives LoginActivity through a real
 * request and builds the MainActivity it starts. waitFor pumps the main looper, where responses
 * are delivered, until a condition holds, and screen lays a view tree out and lists the text it
 * shows.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

/** Starts the stub server (stubs/) for each test and drives the app through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTestBase {

    protected StubServer stub;
    protected SharedPreferences prefs;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system pick a free port, so url() supplies the actual address; the
        // property is set before login creates any activity.
        stub = new StubServer(0);
        System.setProperty("server.url", stub.url());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(StaleWartosci.SHARED_TAG, 0);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Types the credentials into LoginActivity and opens the MainActivity that it starts. */
    protected MainActivity login(String login, String haslo) throws Exception {
        final LoginActivity loginActivity = Robolectric.setupActivity(LoginActivity.class);
        loginActivity.loginET.setText(login);
        loginActivity.hasloET.setText(haslo);
        loginActivity.findViewById(R.id.loginBT).performClick();
        // The login answer arrives asynchronously, and LoginActivity finishing is the sign it was
        // handled; if it never finishes, waitFor fails with "timed out".
        waitFor(loginActivity::isFinishing);
        // MainActivity is built from the recorded intent, so it gets whatever extras LoginActivity
        // put in it.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(loginActivity).getNextStartedActivity());
        return mainController.setup().get();
    }

    /** Volley answers on the main looper: runs it until the condition holds, 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once;
        // exceptions it throws propagate to the test.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the view shows the text, then returns all that it shows, a line a text. */
    protected static String waitForText(View root, String text) throws Exception {
        waitFor(() -> screen(root).contains(text));
        return screen(root);
    }

    protected static String screen(View root) {
        // An exact size of 1080 by 5000 pixels makes a RecyclerView lay out and bind its rows
        // before their text is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        StringBuilder shown = new StringBuilder();
        collect(root, shown);
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        // INVISIBLE and GONE views are skipped together with their whole subtree; a TextView
        // subclass such as a Button or Switch adds its text too, one line each, and empty text
        // gives an empty line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
