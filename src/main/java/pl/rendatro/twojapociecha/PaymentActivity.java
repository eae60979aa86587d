/*
 * Shows a list of payments fetched from the server, with the heading and the row content chosen by
 * the permission level stored in shared preferences. onCreate reads that level and wires the
 * RecyclerView to a PaymentAdapter that holds the same paymentList instance. It then calls
 * getPaymentData only for levels 0 and 2. getPaymentData posts the user's stored identifiers
 * through Volley, parses the JSON array reply into Payment objects, appends them to paymentList
 * and tells the adapter to redraw. Connectivity, network and parse failures end in a short toast,
 * and the list is left as it was.
 */
package pl.rendatro.twojapociecha;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.adapter.PaymentAdapter;
import pl.rendatro.twojapociecha.app.AppController;
import pl.rendatro.twojapociecha.model.Payment;

public class PaymentActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView infoTV;
    int permission;
    RecyclerView recyclerViewPayment;
    TabLayout tabLayout;
    PaymentAdapter paymentAdapter;
    /**
     * Shared by reference with paymentAdapter, so rows added here appear once the adapter is
     * notified.
     */
    public List<Payment> paymentList = new ArrayList<>();
    public SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        sharedPreferences = getApplicationContext().getSharedPreferences(StaleWartosci.SHARED_TAG, MODE_PRIVATE);
        // A missing value reads as 0, which takes the first branch below and requests payments.
        permission = sharedPreferences.getInt(StaleWartosci.PERMISSION_TAG,0);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoTV = findViewById(R.id.infoTV);
        tabLayout = findViewById(R.id.tablayout);
        recyclerViewPayment = findViewById(R.id.recyclerViewPayment);
        paymentAdapter = new PaymentAdapter(paymentList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewPayment.setLayoutManager(mLayoutManager);
        recyclerViewPayment.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPayment.setAdapter(paymentAdapter);



        // Level 0 gets the heading for the whole kindergarten, plus a count suffix and child names
        // later. Level 2 gets its own payments. Any other level sees a no-permission text, and no
        // request is made.
        if(permission == 0){
            infoTV.setText("Płatności przedszkola");
            getPaymentData();
        }

        else if(permission == 2){
            infoTV.setText("Twoje płatności");
            getPaymentData();
        }
        else{
            infoTV.setText("Nie masz uprawnień");
        }


    }


    public void getPaymentData(){
        if(isOnline(getApplicationContext())){
            StringRequest paymentRequest = new StringRequest(Request.Method.POST,
                    "https://kids-app.example/android/" + StaleWartosci.URL_VERSION + "/payment_list.php", new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response) {

                    Log.d("PAYMENT", "Payment_response:" + response);

                    try {
                        // Throws into the outer catch when the body is not a JSON array, for
                        // example a plain text reply.
                        JSONArray payment_array = new JSONArray(response);
                        Log.d("PAYMENT", "payment_length: " + payment_array.length());
                        if(permission==0){
                            // Appends the number of entries once, before they are parsed; for
                            // example, three entries turn the heading into "Płatności przedszkola:
                            // 3".
                            infoTV.setText(infoTV.getText() + ": " + payment_array.length());
                        }

                        for (int i = 0; i < payment_array.length(); i++) {


                            // Per-entry catch: an entry missing any of the keys read below is
                            // skipped, and the remaining entries are still added.
                            try {
                                JSONObject payment = payment_array.getJSONObject(i);
                                Payment payment_object = new Payment();
                                payment_object.setData_ksiegowania(payment.getString("data_ks"));
                                payment_object.setTytul_przelewu(payment.getString("tytul_przelewu"));
                                // The currency suffix is added here, so the adapter shows the
                                // amount already formatted; for example, "150" becomes "150 zł".
                                payment_object.setKwota(payment.getString("kwota")+ " zł");
                                // Only level 0 is shown whose payment it is; the other level gets
                                // an empty string, so the adapter's child-name field shows
                                // nothing.
                                if(permission==0){
                                    payment_object.setImie_dziecka("Imię dziecka: " + payment.getString("imie_dziecka"));
                                }else{
                                    payment_object.setImie_dziecka("");
                                }

                                paymentList.add(payment_object);
                                // Runs after each added entry, so the list redraws once per entry
                                // rather than once per reply.
                                paymentAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Błąd pobierania płatności", Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError verror) {
                    VolleyLog.d("PAYMENT", "VERROR" + verror);
                    Toast.makeText(getApplicationContext(), "Błąd pobierania płatności", Toast.LENGTH_SHORT).show();
                }
            })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    // Values are read from preferences when Volley builds the request body, not
                    // when the request object is created; any key that is not stored is sent as
                    // "0".
                    Map<String, String>  params = new HashMap<>();
                    params.put("Content-Type","application/json; charset=utf-8");
                    params.put("id_user",String.valueOf(sharedPreferences.getInt(StaleWartosci.USER_TAG,0)));
                    params.put("przedszkole",String.valueOf(sharedPreferences.getInt(StaleWartosci.PRZEDSZKOLE_TAG,0)));
                    params.put("uprawnienia",String.valueOf(sharedPreferences.getInt(StaleWartosci.PERMISSION_TAG,0)));
                    params.put("grupa",String.valueOf(sharedPreferences.getInt(StaleWartosci.GRUPA_ID_TAG,0)));
                    return params;
                }
            };
            // Queued on the queue held by AppController; onCreate returns before any reply
            // arrives, and the listeners above fill the list later.
            AppController.getInstance().addToRequestQueue(paymentRequest);

        }else{
            Toast.makeText(getApplicationContext(),"Włącz internet",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True only when an active network exists and reports itself connected; with no network the
     * info is null, so the result is false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

}
