/*
 * Binds Payment records onto payment_row rows and prefixes title, booking date and amount with
 * fixed labels. The list is passed in by the owning screen, which appends to it and calls the
 * notify method, while the adapter only reads it.
 */
package pl.rendatro.twojapociecha.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.rendatro.twojapociecha.R;
import pl.rendatro.twojapociecha.model.Payment;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder>{

    public List<Payment> paymentList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tytulTV;
        public TextView kwotaTV;
        public TextView data_ksiegowaniaTV;
        public TextView imieDzieckaTV;



        public MyViewHolder(View itemView) {
            super(itemView);
            data_ksiegowaniaTV = itemView.findViewById(R.id.data_ksiegowaniaTV);
            kwotaTV = itemView.findViewById(R.id.kwotaTV);
            tytulTV = itemView.findViewById(R.id.tytulTV);
            imieDzieckaTV = itemView.findViewById(R.id.imieDzieckaTV);

        }
    }

    /**
     * Keeps the caller's list instance rather than a copy, so entries the activity adds become
     * visible after it notifies.
     */
    public PaymentAdapter(List<Payment> paymentList) {
        this.paymentList = paymentList;


    }

    @Override
    public PaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_row,parent,false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(PaymentAdapter.MyViewHolder holder, final int position) {

        final Payment payment = paymentList.get(position);
        holder.tytulTV.setText("Tytuł przelewu: " + payment.getTytul_przelewu());
        holder.data_ksiegowaniaTV.setText("Data księgowania: " +payment.getData_ksiegowania());
        // The amount already carries its currency suffix from the activity; for example, "150 zł"
        // shows as "Kwota: 150 zł".
        holder.kwotaTV.setText("Kwota: " +payment.getKwota());
        // No label is added here, because the activity already prefixes the child name, or leaves
        // it empty for levels other than 0.
        holder.imieDzieckaTV.setText(payment.getImie_dziecka());
    }



    @Override
    public int getItemCount() {
        return paymentList.size();
    }


}
