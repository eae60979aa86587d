/*
 * Runs on each alarm broadcast and, for a logged-in user, asks the server for the notice list and
 * the calendar list, each only if its setting is on. For each list the first entry's id is
 * compared with the last id stored in shared preferences. A larger id is saved and turned into a
 * system notification that opens MainActivity with a "function" extra. The requests go through
 * AppController's shared Volley queue, so their results arrive on the main thread after onReceive
 * has returned.
 */
package pl.rendatro.twojapociecha;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.app.AppController;

//odbiornik alarmu z MainActivity.getDataBackground(): sprawdza, czy na serwerze są nowe powiadomienia i wydarzenia

public class DataReciver extends BroadcastReceiver {

    /**
     * Channel id used both when the channel is created and when each notification is built, so the
     * two uses must stay equal.
     */
    public static final String CHANNEL_ID = "przedszkole";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StaleWartosci.SHARED_TAG, Context.MODE_PRIVATE);
        // A stored login flag of 0, or no flag at all, stops here, so no list request is sent for
        // a user who is not logged in.
        if (sharedPreferences.getInt(StaleWartosci.IS_LOGIN_TAG, 0) == 0) {
            return;
        }
        // Both switches default to true, the same default SettingsActivity shows, so a user who
        // never opened the settings gets both checks. The last argument becomes the notification
        // id: "0" for notices, "1" for calendar events.
        if (sharedPreferences.getBoolean(StaleWartosci.NOTIFICATION_TAG, true)) {
            checkNewest(context, "notification_list.php", StaleWartosci.LAST_NOTIFICATION_TAG, "temat", "content", "0");
        }
        if (sharedPreferences.getBoolean(StaleWartosci.CALENDAR_TAG, true)) {
            checkNewest(context, "calendar_list.php", StaleWartosci.LAST_CALENDAR_TAG, "tytul", "opis", "1");
        }
    }

    //najnowszy wpis listy (pierwszy) z id większym od zapisanego -> powiadomienie systemowe
    public void checkNewest(final Context context, String php, final String lastTag, final String titleKey,
                            final String textKey, final String function) {
        AppController.getInstance().addListRequest(php, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only element 0 is read, so the server is expected to list the newest entry
                    // first. An empty array or a missing key throws JSONException, which is
                    // logged, and nothing is shown.
                    JSONObject newest = new JSONArray(response).getJSONObject(0);
                    SharedPreferences sharedPreferences = context.getSharedPreferences(StaleWartosci.SHARED_TAG, Context.MODE_PRIVATE);
                    // Example: with a stored id of 12 and a newest id of 15, 15 is saved and a
                    // notification is posted; the next alarm sees 15 > 15 as false and stays
                    // silent. With nothing stored, the default 0 lets the first positive id
                    // notify.
                    if (newest.getInt("id") > sharedPreferences.getInt(lastTag, 0)) {
                        // The id is saved before the notification is posted; apply writes it
                        // asynchronously.
                        sharedPreferences.edit().putInt(lastTag, newest.getInt("id")).apply();
                        showNotification(context, newest.getString(titleKey), newest.getString(textKey), function);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one notification whose id and PendingIntent request code both come from function
     * parsed as an int. A new notice therefore replaces the earlier notice notification, while a
     * calendar notification stays separate. A non-numeric function would throw
     * NumberFormatException.
     */
    public void showNotification(Context context, String title, String text, String function) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel that already exists
        // with the same id changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Przedszkole", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("function", function);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with those
        // of this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(function), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto cancel removes the notification once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(Integer.parseInt(function), builder.build());
    }
}
