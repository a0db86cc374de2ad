package com.music.you.tube.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for adapters given to IRecyclerView.setIAdapter.
 */
public abstract class IRecyclerViewHolder extends RecyclerView.ViewHolder {

    public IRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
