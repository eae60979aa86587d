/*
 * Lists calendar_list.php entries using the inherited notice list and adapter. The keys tytul,
 * opis, data and autor map onto Notification's title, content, date and author.
 */
package pl.rendatro.twojapociecha.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.model.Notification;

//wydarzenia z kalendarza przedszkola, pokazywane jak powiadomienia

public class KalendarzFragment extends NotificationFragment {

    public KalendarzFragment() {
        php = "calendar_list.php";
    }

    @Override
    public void addRow(JSONObject row) throws JSONException {
        notificationList.add(new Notification(row.getString("tytul"), row.getString("opis"),
                row.getString("data"), row.getString("autor")));
    }
}
