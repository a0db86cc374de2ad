/*
 * Lists share targets, each with an icon and a name, and reports which one the user taps. The
 * adapter copies the given list once at construction, creates one holder type, and in bind()
 * attaches a click handler per row. That handler forwards the app info, the row view and the row's
 * position to an optional ShareItemListener.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.music.you.tube.util.PopupMenuHelper;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    /**
     * Filled only by the constructor. Nothing else here changes it, so the row count stays fixed
     * for the adapter's lifetime.
     */
    private ArrayList<PopupMenuHelper.ShareAppInfo> items = new ArrayList<>();
    /**
     * The click handler checks this listener on each tap, so setting it after the rows are bound
     * still takes effect.
     */
    private ShareItemListener listener;

    public ShareAdapter(List<PopupMenuHelper.ShareAppInfo> items) {
        this.items.addAll(items);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_share_appinfo, parent, false);
        return new AppViewHolder(rowView);
    }

    /**
     * A null entry is not bound, so its holder keeps whatever content it last showed.
     */
    public void bindAppViewHolder(AppViewHolder holder, int position) {
        PopupMenuHelper.ShareAppInfo item = items.get(position);
        if (item != null) {
            holder.bind(item, position);
        }
    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    /**
     * It receives the tapped app info, the whole row view and the row's adapter position at bind
     * time.
     */
    public interface ShareItemListener {
        void onItemClick(PopupMenuHelper.ShareAppInfo info, View v, int position);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the whole row view that was passed to the constructor. The whole row is the click
         * target, not just the icon or the name.
         */
        View rootView;

        @Bind(R.id.iv_app_icon)
        ImageView ivCover;
        @Bind(R.id.tv_app_name)
        TextView tvName;

        public AppViewHolder(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, v);
        }

        /**
         * The click handler is replaced on every bind, so a recycled holder reports its newest
         * item and position. Taps made while no listener is set are ignored.
         */
        public void bind(final PopupMenuHelper.ShareAppInfo info, final int position) {
            ivCover.setImageDrawable(info.getIcon());
            tvName.setText(info.getName());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info, rootView, position);
                    }
                }
            });
        }
    }
}
