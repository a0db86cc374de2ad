/*
 * Binds Artist and SimpleMenuItem objects from one list into the same row layout, picking the icon
 * and label by the item's runtime type. Taps go to a single listener with the item and its
 * position.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.you.tube.bean.SimpleMenuItem;
import com.music.you.tube.net.model.Artist;
import com.you.tube.music.radio.R;

import java.util.List;

/**
 * The chooser grid of the player's "more" menu: SimpleMenuItem entries ("Add to PlayList") and
 * Artist entries, in list order, so a tap's position indexes the caller's list.
 */
public class ArtistBottomDialogAdapter extends RecyclerView.Adapter<ArtistBottomDialogAdapter.ItemViewHolder> {

    /**
     * The caller's list object, read on every bind and count.
     */
    private List<Object> items;
    private ArtistItemClickListener itemClickListener;

    public ArtistBottomDialogAdapter(List<Object> items) {
        this.items = items;
    }

    public void setItemClickListener(ArtistItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout and one view type serve both item types.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_share_appinfo, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final Object item = items.get(position);
        if (item instanceof Artist) {
            Artist artist = (Artist) item;
            // Stays null when refs or thumbnails are missing, so no URL is loaded and the row
            // keeps the placeholder.
            String thumbnail = null;
            if (artist.getRefs() != null && artist.getRefs().getThumbnails() != null) {
                thumbnail = artist.getRefs().getThumbnails().getDefaultThumbnail();
            }
            Glide.with(holder.ivIcon.getContext())
                    .load(thumbnail)
                    .placeholder(R.mipmap.default_artist_icon)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivIcon);
            holder.tvName.setText(artist.getName());
        } else if (item instanceof SimpleMenuItem) {
            // Menu entries get a fixed cover image. An item of neither type leaves the recycled
            // row's views as they were.
            holder.ivIcon.setImageResource(R.mipmap.default_cover_image);
            holder.tvName.setText(((SimpleMenuItem) item).getTitle());
        }
        // The listener is read at tap time, so one set after binding still receives taps. position
        // is the value captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ArtistItemClickListener {
        void onItemClick(Object item, View view, int pos);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
