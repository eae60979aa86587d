/*
 * Binds Absence records to rows that show reason, dates, group, reporter and confirmation state,
 * and lets permitted users confirm an absence from its row. Each bind re-reads the permission
 * level and user id from shared preferences through mContext, then decides which optional views to
 * show. The accept button calls changeAbsence, which posts the user and absence ids through Volley
 * when online. A reply of exactly "Zaakceptowano" marks that list entry confirmed and refreshes
 * all rows, which hides its button on the next bind.
 */
package pl.rendatro.twojapociecha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.rendatro.twojapociecha.R;
import pl.rendatro.twojapociecha.StaleWartosci;
import pl.rendatro.twojapociecha.app.AppController;
import pl.rendatro.twojapociecha.model.Absence;

public class AbsenceAdapter extends RecyclerView.Adapter<AbsenceAdapter.MyViewHolder>{

    /**
     * Held by reference, so changes made by changeAbsence or by the list's owner show up after a
     * notify call.
     */
    public List<Absence> absenceList;
    public Context mContext;
    public int permission;
    public int userId;
    public SharedPreferences sharedPreferences;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView przyczynaTV;
        public TextView ktoTV;
        public TextView grupaTV;
        public TextView dataTV;
        public TextView potwierdzoneTV;
        public TextView dataZglTV;
        public TextView dataAkcTV;
        public Button acceptBT;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            przyczynaTV = itemView.findViewById(R.id.powodTV);
            ktoTV = itemView.findViewById(R.id.ktoTV);
            dataTV = itemView.findViewById(R.id.dataTV);
            grupaTV = itemView.findViewById(R.id.grupaTV);
            potwierdzoneTV = itemView.findViewById(R.id.potwierdzoneTV);
            acceptBT = itemView.findViewById(R.id.acceptBT);
            dataZglTV = itemView.findViewById(R.id.dataZgloszeniaTV);
            dataAkcTV = itemView.findViewById(R.id.dataAkceptacjiTV);
        }
    }

    /**
     * mContext must be non-null: every bind and every connectivity check goes through it.
     */
    public AbsenceAdapter(List<Absence> absenceList, Context mContext) {
        this.absenceList = absenceList;
        this.mContext = mContext;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.absence_row,parent,false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Read on every bind rather than once in the constructor, so a permission stored in
        // preferences later shows on the next redraw.
        sharedPreferences = mContext.getSharedPreferences(StaleWartosci.SHARED_TAG , Context.MODE_PRIVATE);
        permission = sharedPreferences.getInt(StaleWartosci.PERMISSION_TAG,0);
        userId = sharedPreferences.getInt(StaleWartosci.USER_TAG,0);
        final Absence absence = absenceList.get(position);
        holder.przyczynaTV.setText(absence.getPrzyczyna());
        holder.dataTV.setText(absence.getDataOd() + " - " + absence.getDataDo());
        // Levels 0, 1 and 3 see who reported the absence; any other level, including 2, has the
        // field hidden.
        if(permission == 0 || permission == 1 || permission == 3)
        {
            holder.ktoTV.setVisibility(View.VISIBLE);
            holder.ktoTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.ktoTV.setText(absence.getKto());

        }
        else {
            // INVISIBLE alone keeps the view's space, so the height is also set to 0 to collapse
            // it. Both branches set both properties because a recycled holder may arrive in either
            // state.
            holder.ktoTV.setVisibility(View.INVISIBLE);
            holder.ktoTV.getLayoutParams().height = 0;

        }
        holder.grupaTV.setText(absence.getGrupa());
        // Only a value of exactly 1 counts as confirmed here; every other value is shown in red as
        // unconfirmed.
        if(absence.getPotwierdzone() == 1)
        {
            holder.potwierdzoneTV.setText("Potwierdzone");
            holder.potwierdzoneTV.setTextColor(Color.parseColor("#000000"));
        }
        else {
            holder.potwierdzoneTV.setTextColor(Color.parseColor("#FF0000"));
            holder.potwierdzoneTV.setText("Niepotwierdzone");
        }
        // The button is offered only when the level is not 2 and the value is exactly 0. For
        // example, level 1 with value 0 shows it, and level 1 with value 1 hides it.
        if(permission == 2 ||  absence.getPotwierdzone() !=0 ){
            holder.acceptBT.getLayoutParams().height = 0;
            holder.acceptBT.setVisibility(View.INVISIBLE);
        }
        else{
            holder.acceptBT.setVisibility(View.VISIBLE);
            holder.acceptBT.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.dataZglTV.setText(absence.getDataZgl());
        holder.dataAkcTV.setText(absence.getDataAkc());
        // A new listener replaces the one from the holder's previous binding, so a click always
        // acts on the absence bound last.
        holder.acceptBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; changeAbsence later uses it to find
                // the list entry to update.
                changeAbsence(userId,absenceList,position,absence);
            }
        });


    }

    /**
     * Builds the request before checking connectivity and enqueues it only when online; when
     * offline, a toast is shown and nothing is sent.
     */
    public void changeAbsence(final Integer userId, final List<Absence> absenceList, final Integer position, final Absence absence){
        StringRequest acceptRequest = new StringRequest(Request.Method.POST,"https://kids-app.example/android/" + StaleWartosci.URL_VERSION + "/accept_absence.php"
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ABSENCE_ACCEPT",response);
                // The body must equal this text exactly. Any other body, such as a server message,
                // is shown to the user as a toast, and the list is left unchanged.
                if(response.equals("Zaakceptowano"))
                {
                    Toast.makeText(mContext,"Potwierdzone", Toast.LENGTH_LONG).show();
                    // Updates the entry at the captured position in the list, then redraws every
                    // row.
                    absenceList.get(position).setPotwierdzone(1);
                    notifyDataSetChanged();
                }
                else{
                    Toast.makeText(mContext,response, Toast.LENGTH_LONG).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext,"Coś poszło nie tak", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("id_user", String.valueOf(userId));
                params.put("id_absence", String.valueOf(absence.getId_absence()));
                return params;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        acceptRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (isOnline(mContext)) {
            AppController.getInstance().addToRequestQueue(acceptRequest);
        }
        else{
            Toast.makeText(mContext,"Brak połączenia z Internetem", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return absenceList.size();
    }

    /**
     * True only when an active network exists and reports itself connected; a null network info
     * gives false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }
}
