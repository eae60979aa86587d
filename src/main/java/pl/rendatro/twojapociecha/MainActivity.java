/*
 * Main screen shown after login: onCreate checks the stored login and active flags in
 * SharedPreferences, sends the user back to LoginActivity if either is zero, and otherwise
 * schedules a repeating background broadcast and places a NotificationFragment in the content
 * container. The bottom navigation swaps fragments in that same container. The options menu adds
 * Add and Payments buttons based on the PERMISSION and PLATNOSCI preference values, and asks the
 * server for the newest version code so it can flag an update on the settings icon. The Add button
 * opens a dialog that checks the title and content before sendNotification posts them and reloads
 * the notification list. Almost every method reads the sharedPreferences field set in onCreate, so
 * they depend on onCreate having run first.
 */
package pl.rendatro.twojapociecha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.app.AppController;
import pl.rendatro.twojapociecha.fragment.AbsenceFragment;
import pl.rendatro.twojapociecha.fragment.GalleryFragment;
import pl.rendatro.twojapociecha.fragment.KalendarzFragment;
import pl.rendatro.twojapociecha.fragment.NotificationFragment;

//ekran główny aplikacji

public class MainActivity extends AppCompatActivity {

    /**
     * Opened once in onCreate over the app-wide preference file; holds the login state, ids and
     * flags that the menu, dialog and logout handlers read.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Re-fetched with getSupportFragmentManager before each transaction in the callbacks, so its
     * value here only matters inside onCreate.
     */
    public FragmentManager fragmentManager;
    /**
     * Holds whichever fragment was last put into R.id.content; reassigned by onCreate, the bottom
     * navigation and the send-success callback.
     */
    public Fragment fragment;
    /**
     * Set from PackageInfo.versionCode in onCreate; if the lookup fails it stays 0, and then any
     * positive server version counts as newer.
     */
    public Integer versionCode = 0;
    /**
     * Filled asynchronously by the version request; it stays 0 until a response is parsed, so code
     * that reads it while the menu is being built still sees 0.
     */
    public Integer versionCodeOnServer = 0;
    //pobieramy zmienne z SharedPreferences
    public int is_login;
    /**
     * Read in onCreateOptionsMenu with a default of 2; the values 0, 1 and 2 decide which extra
     * menu buttons are added.
     */
    public int permission;
    /**
     * A nonzero value lets permission 0 and permission 2 users see the Payments button.
     */
    public int platnosci;
    /**
     * user_id, grupa and przedszkole are re-read from preferences each time the Add item is
     * chosen, then passed to dialog.
     */
    public int user_id;
    public int grupa;
    public int przedszkole;
    /**
     * Reset and set by the dialog's positive-button handler on each click; the notification is
     * sent only when both are true.
     */
    public boolean titleFilled, contentFilled;

    /**
     * Broadcast to DataReciver; created in onCreate before getDataBackground, which hands it to
     * AlarmManager and so needs it to be non-null.
     */
    private PendingIntent pendingIntent;

    /**
     * Sets up the screen in a fixed order: version code, then the login gate, then the alarm, the
     * navigation and the first fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //uruchamiamy zmienną versionCode
        try {
            // Flag 0 asks for basic package info only, and versionCode is the only field used.
            PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        /**
         * SHARED PREFERENCES
         */
        sharedPreferences = getApplicationContext().getSharedPreferences("pl.rendatro.twojapociecha", MODE_PRIVATE);
        // get Shared Preferences
        is_login = sharedPreferences.getInt("IS_LOGIN",0);
        // The last calendar id is read only for logging here.
        int tmpIdKalendarza = sharedPreferences.getInt("LAST_CALENDAR_ID", 0);
        // AKTYWNY gates the screen together with IS_LOGIN; both default to 0, so a fresh install
        // always goes to the login screen.
        int tmpAktywny = sharedPreferences.getInt("AKTYWNY", 0);
        Log.d("LAST_CALENDAR",tmpIdKalendarza+"");
        Log.d("LAST_CALENDAR","AKTYWNY"+tmpAktywny);

        //jeśli user nie jest zalogowany lub nie jest aktywny - wylogowujemy go i kierujemy na ekran Logowania
        if(is_login == 0 || tmpAktywny == 0){
            // Clearing the flags first turns a half-set state into a full logout, e.g. IS_LOGIN 1
            // with AKTYWNY 0 becomes IS_LOGIN 0.
            this.logout();
            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            finish();
            // Without the return, the alarm and the fragment setup below would still run for an
            // activity that is already finishing.
            return;
        }



        // Retrieve a PendingIntent that will perform a broadcast
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, DataReciver.class), 0);
        // Must come after pendingIntent is created above, because the alarm is registered with it.
        getDataBackground();



        /**
         * BottomNavigationView
         */
        //lista naszych akcji w BottomNavigationView
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNav);
        // The listener field is set when the object is built, so it is already non-null here; it
        // fetches its own FragmentManager, so it does not depend on the assignment that follows.
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);

        //ładujemy pierwszy ekran (nasz) -> w tym wypadku będą powiadomienia
        //inicjalizuję manager fragmentów
        fragmentManager = getSupportFragmentManager();


        //ODBIERAMY EXTRA Z NOTIFY
        Intent intent = getIntent();
        // Notifications can pass "function": "0" maps to notifications and "1" to the calendar,
        // and any other value leaves fragment as it was.
        String function = intent.getStringExtra("function");
        //jeśli istnieje extra z notify
        if(intent.hasExtra("function")) {
            //if extra = 0 - otwórz Notification Fragment
            if (function.equals("0")) {
                //inicjalizuję fragment
                fragment = new NotificationFragment();
            }
            //if extra = 1 - otwórz Calendar Fragment
            else if (function.equals("1")) {
                //inicjalizuję fragment
                fragment = new KalendarzFragment();
            }
        }
        //Jesli nie ma extra to otwórz normalnie NotificationFragment
        else {
            //inicjalizuję fragment
            fragment = new NotificationFragment();
        }


        //zawsze otwiera notification Fragment
        fragment = new NotificationFragment();

        //wysyłam do MainActivity_Fragment_content i uruchamiam
        fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();

    }


    /**
     * Tworzenie menu Klasy
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called when the menu is built; it adds role-based items, wires the custom settings icon,
        // and starts the version check each time it runs.
        super.onCreateOptionsMenu(menu);
        //inicjalizacja menu
        getMenuInflater().inflate(R.menu.menu_top, menu);

        // With no stored value, the menu treats the user as permission 2, while dialog reads the
        // same key with a default of 0.
        permission = sharedPreferences.getInt("PERMISSION", 2);
        platnosci = sharedPreferences.getInt("PLATNOSCI", 0);




        /**
         * Dodawanie elementów do menu w zależności od uprawnień
         */
        //jeśli uprawnienia = 0
        if(permission == 0) {
            // For permission 0, the Add item (id 999) is created but hidden, and Payments (id 998)
            // is added only when platnosci is nonzero; onOptionsItemSelected switches on these
            // ids.
            Log.d("PERMISSION_LOG", "permission_from_menu_add :" + permission);
            Log.d("PERMISSION_LOG","permission_from_settings :"+versionCodeOnServer);
            //dodajemy button 'ADD'
            MenuItem menuItem = menu.add(Menu.NONE, 999, Menu.NONE, "Add");
            menuItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_white_24dp));
            //ustawiamy jako wyświtlana przy tytule
            menu.findItem(999).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Hiding Add keeps it out of the bar for permission 0, so only Payments can show for
            // these users.
            menu.findItem(999).setVisible(false);//domyślnie ukryta
            //sprawdzamy dodatkowe kryteria
            if (platnosci != 0) {
                Log.d("PERMISSION_LOG", "permission_from_menu_platnosci :" + permission);
                //dodajemy button 'PŁATNOŚCI'
                MenuItem paymentItem = menu.add(Menu.NONE, 998, 1, "Płatności");
                paymentItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_attach_money_white_24dp));
                //ustawiamy jako wyświtlana przy tytule
                menu.findItem(998).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        //jeśli uprawnienia = 1
        else if(permission == 1) {
            // Permission 1 gets a visible Add button and never Payments, whatever platnosci holds.
            Log.d("PERMISSION_LOG","permission_from_menu_add :"+permission);
            //dodajemy button 'ADD'
            MenuItem menuItem = menu.add(Menu.NONE,999,Menu.NONE,"Add");
            menuItem.setIcon(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_add_white_24dp));
            //ustawiamy jako wyświtlana przy tytule
            menu.findItem(999).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        //jeśli uprawnienia = 2
        else if(permission == 2) {
            //jeśli płatności są włączone to wyświetlamy button 'PŁATNOŚCI'
            if (platnosci != 0) {
                // Permission 2 gets only Payments, and only when it is enabled; any other
                // permission value adds neither item.
                Log.d("PERMISSION_LOG", "permission_from_menu_platnosci :" + permission);
                //dodajemy button 'PŁATNOŚCI'
                MenuItem menuItem = menu.add(Menu.NONE, 998, 1, "Płatności");
                menuItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_attach_money_white_24dp));
                //ustawiamy jako wyświtlana przy tytule
                menu.findItem(998).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }







        /**
         * USTAWIENIA ACTION BAR
         */
        //Ładuję własny widok ikony ustawień
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        // With a custom action view, taps on the icon go to the click listener below and not to
        // onOptionsItemSelected.
        MenuItemCompat.setActionView(settingsItem, R.layout.menu_setting_icon_layout);
        RelativeLayout settingsIconLayout = (RelativeLayout) MenuItemCompat.getActionView(settingsItem);
        ImageView settingsIV = settingsIconLayout.findViewById(R.id.settingsIconIV);
        // Declared final so the asynchronous version callback can reveal the new-version badge.
        final TextView settingsNewTV = settingsIconLayout.findViewById(R.id.settingsNewTV);

        settingsIV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Runs only when a network is connected, and again each time the menu is rebuilt.
        if(isOnline(getApplicationContext())) {
            StringRequest versionRequest = new StringRequest(Request.Method.POST, "https://twojapociecha.pl/android/9/get_last_version.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("LASTY", "LastVersion" + response + " --> LastVersionCode" + versionCode);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Expects JSON with an integer "version", e.g. {"version": 12}
                                // against an installed 10 shows the badge, while 10 or lower
                                // leaves it hidden; a JSONException is logged and the badge stays
                                // as it was.
                                versionCodeOnServer = jsonObject.getInt("version");

                                //pokazujemy oznaczenie nowej wersji
                                if (versionCodeOnServer > versionCode) {
                                    settingsNewTV.setVisibility(View.VISIBLE);
                                }
                                Log.d("LASTY", "LastVersionOnServer" + versionCodeOnServer);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are ignored, so the badge stays hidden.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    // Volley sends these values as the POST form body; a missing preference is
                    // sent as "0".
                    params.put("id_user", String.valueOf(sharedPreferences.getInt("USER_ID", 0)));
                    params.put("przedszkole", String.valueOf(sharedPreferences.getInt("PRZEDSZKOLE_ID", 0)));
                    params.put("grupa", String.valueOf(sharedPreferences.getInt("GRUPA_ID", 0)));
                    params.put("android_app_version", String.valueOf(versionCode));
                    return params;
                }
            };
            // Queued on the shared Volley queue; Volley delivers the response on the main thread,
            // so the view can be changed directly.
            AppController.getInstance().addToRequestQueue(versionRequest);
        }
        // Returning true lets the menu be displayed.
        return true;
    }


    /**
     * Akcja po wybraniu menu z toolbara
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 998 and 999 match the items added in onCreateOptionsMenu; the logout case uses a
        // layout menu id.
        int id = item.getItemId();

        switch (id) {
            // After logout, finish removes this screen so Back from the login screen does not
            // return to it.
            case R.id.action_logout:
                //wylogowanie
                logout();
                //wysyłam login activity
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                //zamyka activity po ostatnim kliknięciu
                finish();

                break;
            case 997:
                //START SETTINGS
                Intent startSettingsA = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(startSettingsA);
                break;
            case 998:
                //START PAYMENT
                Intent paymentIntent = new Intent(getApplicationContext(), PaymentActivity.class);
                startActivity(paymentIntent);

                break;
            case 999:

                //odczytanie danych z Shared Preferences
                user_id = sharedPreferences.getInt("USER_ID", 0);
                grupa = sharedPreferences.getInt("GRUPA_ID", 0);
                przedszkole = sharedPreferences.getInt("PRZEDSZKOLE_ID", 0);

                // Sending needs the network, so the dialog opens only when connected and otherwise
                // a toast is shown.
                if (isOnline(getApplicationContext())) {
                    dialog(user_id, grupa, przedszkole);
                } else {
                    Toast.makeText(getApplicationContext(), "Włącz Internet", Toast.LENGTH_SHORT).show();
                }

                break;
        }

        // Returns true for every id, so unmatched items are also treated as handled.
        return true;
    }



    //sprawdzanie stanu połaczenia
    public boolean isOnline(Context context) {
        // A null active network, meaning none, gives false; this checks the connection state, not
        // whether the server can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Writes zeros for the login, permission, active, kindergarten and last-seen keys; USER_ID,
     * GRUPA_ID and PLATNOSCI keep their values, and commit writes synchronously so the next screen
     * reads the new values.
     */
    public void logout() {
        //wylogowanie
        //access the shared preferences editor
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("IS_LOGIN", 0);
        editor.putInt("PERMISSION", 0);
        editor.putInt("AKTYWNY", 0);
        editor.putInt("PRZEDSZKOLE_ID", 0);
        editor.putInt("LAST_NOTIFICATION", 0);
        editor.putInt("LAST_CALENDAR_ID", 0);
        editor.commit();
    }


    /**
     * pobierz ostatnią wersję z serwera
     */
    public void getLastVersion() {
        // Same endpoint and parameters as the menu's version check, but the response body is
        // parsed as a bare integer string instead of JSON.
        StringRequest versionRequest = new StringRequest(Request.Method.POST,"https://twojapociecha.pl/android/9/get_last_version.php",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String response) {
                        Log.d("LASTY","LastVersion"+response+" --> LastVersionCode"+versionCode);
                        versionCodeOnServer = Integer.parseInt(response);
                        Log.d("LASTY","LastVersionOnServer"+versionCodeOnServer);
                    }
                }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("id_user",String.valueOf(sharedPreferences.getInt("USER_ID",0)));
                params.put("przedszkole",String.valueOf(sharedPreferences.getInt("PRZEDSZKOLE_ID",0)));
                params.put("grupa",String.valueOf(sharedPreferences.getInt("GRUPA_ID",0)));
                params.put("android_app_version",String.valueOf(versionCode));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(versionRequest);
    }






    /**
     * Dodawanie dialogów
     */
    //dialog dodawania
    public void dialog(final int user_id, int grupa, int przedszkole) {

        //Pobieram nasz AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Inicjalizuję pobieranie layoutu
        LayoutInflater li = getLayoutInflater();
        //ładuję nasz custom layout
        View dialogV = li.inflate(R.layout.dialog_add_layout, null);
        //Ustawiam go w dialogu
        builder.setView(dialogV);

        // Declared final so the positive-button handler created in onShow can read them; grupa and
        // przedszkole are captured the same way and must not be reassigned in this method.
        final EditText titleET = dialogV.findViewById(R.id.titleET);
        final EditText contentET = dialogV.findViewById(R.id.contentET);

        //odczyt spinnerów, ustawienie adaptera i ich ukrycie jeśli uprawnienia = 0
        Spinner spinner = dialogV.findViewById(R.id.grupySpinner);
        Spinner usersSpinner = dialogV.findViewById(R.id.forUsersSpinner);

        // Reads PERMISSION with a default of 0; for 0 both spinners are hidden and the three-entry
        // group adapter is attached only to log selections, while other permissions leave the
        // spinners as the layout defines them.
        if(sharedPreferences.getInt("PERMISSION", 0) == 0) {
            spinner.setVisibility(View.GONE);
            //ustawienie adaptera dla grupy
            //utworzenie arrayList do trzymania danych wewnętrznie
            List<String> groupsArrayList = new ArrayList<String>();
            groupsArrayList.add(0, "Dla Wszystkich grup");
            groupsArrayList.add(1, "Maki");
            groupsArrayList.add(2, "Słoneczniki");

            //utworzenie adaptera spinera
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groupsArrayList);
            //ustawienie do zbindowania z spinner
            spinner.setAdapter(arrayAdapter);
            //obsługa wybrania elementu
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("SPINNER", "selected -> " + parent.getItemAtPosition(position).toString());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //ukrywamy również usersSpinner
            usersSpinner.setVisibility(View.GONE);
        }

        //ustawiam focus na edit text
        titleET.setNextFocusDownId(R.id.titleET);

        //Nagłówek dialogu
        builder.setMessage("Dodaj powiadomienie");
        //Opis przycisków i dodanie OnClickListner
        builder.setPositiveButton("dodaj", new DialogInterface.OnClickListener() {
            // The empty listener makes the dialog create a positive button; the real handler is
            // attached in onShow so that a click does not dismiss the dialog automatically.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("anuluj", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // własna obsługa przycisku, aby dialog nie zamykał się przy pustych polach
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // getButton returns the button only once the dialog is shown, which is why the
                // handler is attached here.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //event kliknięcia
                        String temat = titleET.getText().toString();
                        String content = contentET.getText().toString();
                        // Reset on each click so a true value left from an earlier click cannot
                        // let a later, partly empty form through; e.g. title "Hi" with empty
                        // content marks only contentET, shows the toast and keeps the dialog open.
                        titleFilled = false;
                        contentFilled = false;

                        // Only an exact empty string fails, so a title of spaces counts as filled.
                        if(temat.equals("")) {
                            titleET.setError("Wymagane");
                            titleFilled = false;
                        } else {
                            titleFilled = true;
                        }

                        if(content.equals("")) {
                            contentFilled = false;
                            contentET.setError("Wymagane");
                        } else {
                            contentFilled = true;
                        }


                        if (titleFilled && contentFilled) {

                            //wysyłka danych
                            sendNotification(temat, content, user_id, grupa, przedszkole);
                            //zamknięcie dialogu
                            Log.d("SENDDATA : ", temat + " i " + content );
                            // Closes right after the request is queued, before any reply;
                            // sendNotification reports the outcome with toasts.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this, "Uzupełnij pola", Toast.LENGTH_SHORT).show();
                        }



                    }
                });
            }
        });
        //wyświetlenie dialogu
        alertDialog.show();

    }

    /**
     * SEND Notification
     */
    public void sendNotification(final String temat, final String content, final int user_id, final int grupa, final int przedszkole) {

        // Posts the fields as form data; on success it puts a new NotificationFragment into the
        // content container so the list reloads with the new entry.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://twojapociecha.pl/android/9/send_notification.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("SEND NOTIFICATION : ", response);
                        Toast.makeText(MainActivity.this, "Wysłano z usera:"+user_id, Toast.LENGTH_SHORT).show();

                        //odśwież bieżący fragment
                        fragment = new NotificationFragment();
                        //wysyłam do MainActivity_Fragment_content i uruchamiam
                        fragmentManager = getSupportFragmentManager();
                        // commitAllowingStateLoss is used because the reply may arrive after the
                        // activity saved its state, when a plain commit would throw
                        // IllegalStateException.
                        fragmentManager.beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SEND NOT ERROR ", "Błąd: " + error);
                // The dialog is already closed at this point, so on failure the typed text is lost
                // and only a toast is shown.
                Toast.makeText(MainActivity.this, "Nie wysłano powiadomienia", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("temat", temat);
                params.put("content", content);
                // The author field carries the numeric user id.
                params.put("autor", String.valueOf(user_id));
                params.put("grupa", String.valueOf(grupa));
                params.put("przedszkole", String.valueOf(przedszkole));

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    //odbieramy dane w tle przez AlarmManager i BroadcastReceiver
    public void getDataBackground(){

        // alarm startuje o 1:45 i powtarza się co 5 minut
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Keeps today's date plus the current seconds and milliseconds, and sets only the hour and
        // minute to 01:45.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 45);

        // 300000 ms is 5 minutes. If now is 14:30, today's 01:45 is already past, and AlarmManager
        // fires a past trigger right away and then every 5 minutes; onCreate calls this each time,
        // and an equal PendingIntent replaces the earlier alarm.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),    300000, pendingIntent);

    }


    /**
     * Uses the same show-listener pattern as dialog, so the update button runs its own handler.
     */
    public void updateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_update, null);
        builder.setView(view);
        builder.setMessage("Dostępna aktualizacja\n\nOd teraz dostępny jest kalendarz");



        //Opis przycisków i dodanie OnClickListner
        builder.setPositiveButton("Aktualizuj", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("Anuluj", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // własna obsługa przycisku 'Aktualizuj'
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(MainActivity.this, "Aktualizuję...", Toast.LENGTH_SHORT).show();
                        // get the package name of this app
                        String app_link = getPackageName();
                        try {
                            // if the Google Play is installed, we open URI to this specific
                            // Android app using market:// URI scheme
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + app_link)));
                        } catch (ActivityNotFoundException e) {
                            // if Google Play is not installed, use the default mobile browser
                            // and open a URL to this app on Google Play web page
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + app_link)));
                        }
                        // Dismissed only after the store intent has been started.
                        dialog.dismiss();
                    }
                });
            }
        });
        //wyświetlenie dialogu
        alertDialog.show();
    }


    /**
     * Each tap builds a new fragment instance, so earlier fragment state is not reused; the
     * settings case opens an activity and leaves fragment unchanged, so the replace below commits
     * the current one again.
     */
    BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_notification:
                    fragment = new NotificationFragment();
                    break;
                case R.id.action_galeria:
                    fragment = new GalleryFragment();
                    break;
                case R.id.action_kalendarz:
                    fragment = new KalendarzFragment();
                    break;
                case R.id.action_absence:
                    fragment = new AbsenceFragment();
                    break;
                case R.id.action_settings:
                    Intent startSettingsA = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(startSettingsA);
                    break;
            }
            //wysyłam do MainActivity_Fragment_content i uruchamiam
            fragmentManager = getSupportFragmentManager();
            // A plain commit is used because taps arrive while the activity is in the foreground.
            fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();

            // Returning true marks the tapped item as selected, the settings item included.
            return true;
        }

    };

}
