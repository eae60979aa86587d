/*
 * Binds Notification records one to one onto rows of the notification_row layout, showing title,
 * content, date and author. It only reads the list it is given and keeps no other state between
 * binds.
 */
package pl.rendatro.twojapociecha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.rendatro.twojapociecha.R;
import pl.rendatro.twojapociecha.model.Notification;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * Held by reference; the owner must call a notify method after changing it for the rows to
     * refresh.
     */
    public List<Notification> notificationsList;
    public Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV;
        public TextView contentTV;
        public TextView dataTV;
        public TextView autorTV;

        /**
         * Looks up the four text views once per row view, so each later bind only sets their text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.titleTV);
            contentTV = itemView.findViewById(R.id.contentTV);
            dataTV = itemView.findViewById(R.id.dataTV);
            autorTV = itemView.findViewById(R.id.autorTV);




        }
    }

    public NotificationAdapter(List<Notification> notificationsList) {
        this.notificationsList = notificationsList;

    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, final int position) {
        final Notification notification = notificationsList.get(position);
        holder.titleTV.setText(notification.getTitle());
        holder.contentTV.setText(notification.getContent());
        holder.dataTV.setText(notification.getDate_add());
        // The author gets a fixed label prefix; for example, an author value "abc" shows as "Autor
        // :abc".
        holder.autorTV.setText("Autor :" + notification.getAutor());
    }



    @Override
    public int getItemCount() {
        return notificationsList.size();
    }
}
