/*
 * Binds a list of drawable resource ids to RecyclerView tiles inflated from item_frame. One flag,
 * set through setType before the list is bound, picks the scale type for every tile. One click
 * listener is shared by all tiles, and each tile tells itself apart by the position stored as its
 * tag.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.R;

import java.util.List;

/**
 * Tiles of drawables. Each tile's tag is its position, and a tap hands the tile to the listener.
 * A background fills its tile; a frame shows whole.
 */
public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
    private final Context context;
    /**
     * Drawable ids in tile order; the list is held, not copied, so the caller's list is what the
     * tiles show.
     */
    private final List<Integer> imageList;
    private boolean background;
    private View.OnClickListener onClickListener;

    public FramesAdapter(Context context, List<Integer> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    /**
     * Returns the adapter so the call chains onto the constructor; tiles already bound keep their
     * old scale type until they are rebound.
     */
    public FramesAdapter setType(boolean background) {
        this.background = background;
        return this;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setScaleType(background ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        holder.image.setImageResource(imageList.get(position));
        // The listener reads this Integer with getTag to find the id; with the backgrounds list,
        // tag 5 means bg5.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivFrame);
        }
    }
}
