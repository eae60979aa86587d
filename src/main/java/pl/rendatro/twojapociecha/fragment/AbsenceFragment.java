/*
 * Reuses NotificationFragment's loading flow for absence_list.php but fills its own list of
 * Absence rows and shows them with an AbsenceAdapter. The inherited notificationList stays empty.
 */
package pl.rendatro.twojapociecha.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.adapter.AbsenceAdapter;
import pl.rendatro.twojapociecha.model.Absence;

//lista nieobecności, które użytkownik może zobaczyć

public class AbsenceFragment extends NotificationFragment {

    public List<Absence> absenceList = new ArrayList<>();

    public AbsenceFragment() {
        php = "absence_list.php";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must be replaced before super.onCreateView, which attaches whatever adapter
        // is set and starts the download. It needs a context, which getContext does not yet supply
        // in the constructor.
        adapter = new AbsenceAdapter(absenceList, getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void addRow(JSONObject row) throws JSONException {
        // Each server row becomes one Absence. A missing key throws, and NotificationFragment
        // stops reading the remaining rows.
        absenceList.add(new Absence(row.getInt("id_absence"), row.getInt("potwierdzone"), row.getString("przyczyna"),
                row.getString("data_od"), row.getString("data_do"), row.getString("kto"), row.getString("grupa"),
                row.getString("data_zgl"), row.getString("data_akc")));
    }
}
