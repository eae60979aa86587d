/*
 * Holds the process-wide Application instance and one lazily created Volley queue that every
 * screen and the alarm receiver share. getRequestQueue builds the queue on first use, with a disk
 * cache and an HTTP stack whose URLs can be redirected by the server.url system property.
 * addToRequestQueue tags and enqueues a request. addListRequest builds the POST list request that
 * carries the logged-in user's stored ids.
 */
package pl.rendatro.twojapociecha.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.rendatro.twojapociecha.StaleWartosci;

//aplikacja: jedna kolejka zapytań Volley dla wszystkich ekranów

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the system has run this onCreate, so callers must run
        // after the application has started.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built once and then reused. The property is read only at this moment, so
        // setting server.url later has no effect.
        if (mRequestQueue == null) {
            //ustawienie server.url (np. http://127.0.0.1:8080) podmienia schemat i host każdego adresu
            final String serverUrl = System.getProperty("server.url");
            HurlStack.UrlRewriter urlRewriter = serverUrl == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^[a-z]+://[^/]+", serverUrl);
                }
            };
            // With a null rewriter HurlStack leaves URLs unchanged. Cached responses are kept in a
            // volley folder under the app cache directory.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(urlRewriter)));
            // A RequestQueue built by hand must be started, or the requests added to it are never
            // dispatched.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so all of them can be cancelled together by tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    //zapytanie o listę (php) z danymi zalogowanego użytkownika
    public void addListRequest(String php, Response.Listener<String> listener) {
        // The preferences object is captured here but read in getParams, which Volley calls when
        // it builds the body. The values sent are therefore those stored at send time.
        final SharedPreferences sharedPreferences = getSharedPreferences(StaleWartosci.SHARED_TAG, MODE_PRIVATE);
        addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://kids-app.example/android/" + StaleWartosci.URL_VERSION + "/" + php, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged. The caller's listener is not called, so a list
                        // screen stays as it was.
                        Log.d("LIST_ERROR", "Błąd: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A missing value is sent as "0". These four keys are the ones LoginActivity
                // stores.
                params.put("id_user", String.valueOf(sharedPreferences.getInt(StaleWartosci.USER_TAG, 0)));
                params.put("przedszkole", String.valueOf(sharedPreferences.getInt(StaleWartosci.PRZEDSZKOLE_TAG, 0)));
                params.put("grupa", String.valueOf(sharedPreferences.getInt(StaleWartosci.GRUPA_ID_TAG, 0)));
                params.put("uprawnienia", String.valueOf(sharedPreferences.getInt(StaleWartosci.PERMISSION_TAG, 0)));
                return params;
            }
        });
    }
}
