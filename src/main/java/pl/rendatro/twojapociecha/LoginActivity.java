/*
 * Signs a user in. The form's login and password are checked for emptiness and for network access,
 * then posted to the server's login script through the shared Volley queue. A JSON reply for an
 * active account is copied into shared preferences with the login flag set to 1, and MainActivity
 * replaces this screen. Any other reply is shown as a toast. The fields are public so tests can
 * read their error text.
 */
package pl.rendatro.twojapociecha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.app.AppController;

//ekran logowania

public class LoginActivity extends AppCompatActivity {

    /**
     * Read by the click listener and marked through setError by login.
     */
    public EditText loginET;
    public EditText hasloET;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This is the same preference file that DataReciver, AppController and the list fragments
        // read.
        sharedPreferences = getApplicationContext().getSharedPreferences(StaleWartosci.SHARED_TAG, MODE_PRIVATE);
        loginET = findViewById(R.id.loginET);
        hasloET = findViewById(R.id.hasloET);
        Button loginBT = findViewById(R.id.loginBT);
        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login(loginET.getText().toString(), hasloET.getText().toString());
            }
        });
    }

    /**
     * Both empty checks run before returning, so two empty fields are both marked. The network
     * check comes after them, so an offline user with an empty field sees only the field errors.
     */
    public void login(final String login, final String haslo) {
        if (login.equals("")) {
            loginET.setError("Wymagane");
        }
        if (haslo.equals("")) {
            hasloET.setError("Wymagane");
        }
        if (login.equals("") || haslo.equals("")) {
            return;
        }
        // No request is queued without an active, connected network. The toast appears at once,
        // before anything is sent.
        if (!isOnline(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Włącz Internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Posts to login.php under the URL_VERSION path. Volley sends what getParams returns as
        // the form body and calls exactly one of the two listeners on the main thread.
        StringRequest loginRequest = new StringRequest(Request.Method.POST,
                "https://kids-app.example/android/" + StaleWartosci.URL_VERSION + "/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("LOGIN", response);
                        try {
                            JSONObject user = new JSONObject(response);
                            // An inactive account is rejected before anything is stored, so
                            // IS_LOGIN_TAG keeps its previous value.
                            if (user.getInt("aktywny") == 0) {
                                Toast.makeText(getApplicationContext(), "Konto nieaktywne", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Each key read here must be present. A missing key throws
                            // JSONException before commit, so nothing is written and the raw reply
                            // becomes a toast. commit writes synchronously, so every session value
                            // is on disk before MainActivity starts.
                            sharedPreferences.edit()
                                    .putInt(StaleWartosci.IS_LOGIN_TAG, 1)
                                    .putInt(StaleWartosci.AKTYWNY_TAG, user.getInt("aktywny"))
                                    .putInt(StaleWartosci.USER_TAG, user.getInt("id_user"))
                                    .putInt(StaleWartosci.PERMISSION_TAG, user.getInt("uprawnienia"))
                                    .putInt(StaleWartosci.PRZEDSZKOLE_TAG, user.getInt("przedszkole"))
                                    .putInt(StaleWartosci.GRUPA_ID_TAG, user.getInt("grupa"))
                                    .putInt(StaleWartosci.PLATNOSCI_TAG, user.getInt("platnosci"))
                                    .commit();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            // finish removes the login screen, so pressing Back in MainActivity
                            // does not return here.
                            finish();
                        } catch (JSONException e) {
                            //serwer odpowiada tekstem, gdy login lub hasło są błędne
                            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors all give the same generic toast; no retry is made.
                Toast.makeText(getApplicationContext(), "Coś poszło nie tak", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The two form fields are sent under the names login and haslo.
                Map<String, String> params = new HashMap<>();
                params.put("login", login);
                params.put("haslo", haslo);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(loginRequest);
    }

    /**
     * Returns true only when an active network exists and is connected. With no network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }
}
