/*
 * Tests the app's background check and its settings switch: each test logs in against the stub
 * server, fires the alarm that MainActivity scheduled, and checks the notifications posted and the
 * stored preferences, with fireAlarm pumping the main looper until the posts arrive.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsBackgroundTest extends StubServerTestBase {

    /** Fires the alarm that MainActivity set, waits for the expected notifications and 0.5 s more. */
    private List<Notification> fireAlarm(MainActivity main, int expected) throws Exception {
        // Sends the PendingIntent of the next scheduled alarm, as the system would at its time.
        shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        waitFor(() -> shadowOf(notifications(main)).size() >= expected);
        // The extra pause and idle let any late post land too, so a duplicate shows up as a size
        // above expected; with expected 0 the wait returns at once and only this pause can catch a
        // stray post.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications(main)).getAllNotifications();
    }

    private NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmPostsNewestNoticeAndEventOnce() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        List<Notification> posted = fireAlarm(main, 2);
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            // The notice title must open function "0", and the event title function "1".
            assertEquals(title.equals("Wycieczka Maków") ? "0" : "1", open.getStringExtra("function"));
            assertTrue(title.equals("Wycieczka Maków") || title.equals("Bal Maków"));
        }
        assertEquals(2, prefs.getInt(StaleWartosci.LAST_NOTIFICATION_TAG, 0));
        assertEquals(2, prefs.getInt(StaleWartosci.LAST_CALENDAR_TAG, 0));

        // With the shade cleared, a second firing must post nothing, because this notice and event
        // were already shown.
        notifications(main).cancelAll();
        assertTrue(fireAlarm(main, 0).isEmpty());
    }

    @Test
    public void settingsOpensFromIconAndItsSwitchStopsNoticeNotifications() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        main.getWindow().getDecorView().findViewById(R.id.settingsIconIV).performClick();
        // Robolectric only records the started activity, so the test builds SettingsActivity
        // itself from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Wersja aplikacji: 1.0 (1)", ((TextView) settings.findViewById(R.id.versionTV)).getText().toString());
        Switch notificationSW = settings.findViewById(R.id.notificationSW);
        assertTrue(notificationSW.isChecked());
        notificationSW.performClick();
        // The default here is true, so only a written false passes.
        assertFalse(prefs.getBoolean(StaleWartosci.NOTIFICATION_TAG, true));

        // With notices turned off, only the event Bal Maków may be posted.
        List<Notification> posted = fireAlarm(main, 1);
        assertEquals(1, posted.size());
        assertEquals("Bal Maków", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
