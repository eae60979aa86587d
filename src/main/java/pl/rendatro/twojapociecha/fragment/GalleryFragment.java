/*
 * Loads gallery_list.php through NotificationFragment.getData, but instead of a RecyclerView it
 * adds one inflated row per photo to a LinearLayout. Each row gets its caption at once and its
 * picture later, from a separate image request on the shared queue.
 */
package pl.rendatro.twojapociecha.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import pl.rendatro.twojapociecha.R;
import pl.rendatro.twojapociecha.app.AppController;

//galeria zdjęć grupy; każde zdjęcie pobierane z adresu podanego przez serwer

public class GalleryFragment extends NotificationFragment {

    public LinearLayout galleryLL;

    public GalleryFragment() {
        php = "gallery_list.php";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is not called, so no RecyclerView or adapter is attached here, and
        // getData is called directly.
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        galleryLL = view.findViewById(R.id.galleryLL);
        getData();
        return view;
    }

    @Override
    public void addRow(JSONObject row) throws JSONException {
        // The row is inflated with attachToRoot false and added right after, so rows appear in the
        // order the server lists them, whatever order the images finish in.
        View photoRow = LayoutInflater.from(galleryLL.getContext()).inflate(R.layout.gallery_row, galleryLL, false);
        ((TextView) photoRow.findViewById(R.id.opisTV)).setText(row.getString("opis"));
        final ImageView photoIV = photoRow.findViewById(R.id.photoIV);
        galleryLL.addView(photoRow);
        // A maximum width and height of 0 ask Volley for the image at its decoded size. The error
        // listener is null, so a failed download leaves the ImageView empty.
        AppController.getInstance().addToRequestQueue(new ImageRequest(row.getString("url"), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                photoIV.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }
}
