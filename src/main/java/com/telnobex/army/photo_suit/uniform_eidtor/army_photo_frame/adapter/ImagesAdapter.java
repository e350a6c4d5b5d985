/*
 * Shows each url of an ArrayAdapter<String> as a decoded picture in an item_frame tile and reuses
 * recycled tile views. The layout id given to the superclass is 0 because getView inflates the
 * tile itself.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.MainActivityC;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Grid tiles of the pictures at the given urls (assets or files), read with MainActivityC.open.
 */
public class ImagesAdapter extends ArrayAdapter<String> {

    public ImagesAdapter(Context context, List<String> urls) {
        super(context, 0, urls);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_frame, parent, false);
        ImageView image = view.findViewById(R.id.ivFrame);
        // The stream closes after each decode. A read failure, like an undecodable picture that
        // yields a null bitmap, leaves the tile empty instead of showing a recycled tile's old
        // picture.
        try (InputStream in = MainActivityC.open(getItem(position), getContext())) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            image.setImageDrawable(null);
        }
        return view;
    }
}
