/*
 * Downloads one server list and shows it in a RecyclerView. onCreateView attaches the adapter and
 * calls getData, which queues an addListRequest for php and passes each array element to addRow.
 * Subclasses change php in their constructor and override addRow. They may also replace the
 * adapter, as long as they do it before this onCreateView runs.
 */
package pl.rendatro.twojapociecha.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.MainActivity;
import pl.rendatro.twojapociecha.R;
import pl.rendatro.twojapociecha.adapter.NotificationAdapter;
import pl.rendatro.twojapociecha.app.AppController;
import pl.rendatro.twojapociecha.model.Notification;

//ekran powiadomień; kalendarz, nieobecności i galeria pobierają swoje listy w ten sam sposób

public class NotificationFragment extends Fragment {

    /**
     * Script name appended to the server's list URL; subclasses set it in their constructor.
     */
    public String php = "notification_list.php";
    public List<Notification> notificationList = new ArrayList<>();
    /**
     * Built over notificationList when the fragment is constructed. A subclass that replaces it
     * must do so before onCreateView attaches it.
     */
    public RecyclerView.Adapter<?> adapter = new NotificationAdapter(notificationList);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        getData();
        return recyclerView;
    }

    //pobieramy listę z serwera
    public void getData() {
        // The host activity must be MainActivity, or this cast fails. When offline, only a toast
        // is shown and the list stays as it is.
        if (((MainActivity) getActivity()).isOnline(getContext())) {
            AppController.getInstance().addListRequest(php, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Rows are added in array order. A malformed row throws and skips the rows
                        // after it, but the rows added before it stay.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            addRow(jsonArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs even after a parse error, so rows added before the error are still
                    // drawn.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            Toast.makeText(getContext(), "Włącz Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void addRow(JSONObject row) throws JSONException {
        // The keys temat, content, date_add and autor map to title, content, date and author.
        notificationList.add(new Notification(row.getString("temat"), row.getString("content"),
                row.getString("date_add"), row.getString("autor")));
    }
}
