/*
 * Shows two switches that turn DataReciver's notice and calendar checks on or off, and a line with
 * the installed version name and code. Each switch reads and writes its own boolean in the shared
 * preference file, with a default of true.
 */
package pl.rendatro.twojapociecha;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

//ustawienia: powiadomienia o nowych ogłoszeniach i wydarzeniach kalendarza oraz wersja aplikacji

public class SettingsActivity extends AppCompatActivity {

    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sharedPreferences = getApplicationContext().getSharedPreferences(StaleWartosci.SHARED_TAG, MODE_PRIVATE);
        // These keys are the ones DataReciver reads on each alarm, so a change takes effect at the
        // next check.
        bindSwitch(findViewById(R.id.notificationSW), StaleWartosci.NOTIFICATION_TAG);
        bindSwitch(findViewById(R.id.calendarSW), StaleWartosci.CALENDAR_TAG);

        TextView versionTV = findViewById(R.id.versionTV);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the exception is only logged and the text view keeps
            // its layout text.
            versionTV.setText("Wersja aplikacji: " + pInfo.versionName + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //przełącznik zapisuje swój stan pod kluczem (domyślnie włączony)
    public void bindSwitch(Switch settingSW, final String key) {
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the value back.
        settingSW.setChecked(sharedPreferences.getBoolean(key, true));
        settingSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk asynchronously, but a later read through the same
                // preference file already sees the new value.
                sharedPreferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
