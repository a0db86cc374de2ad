/*
 * Shows a bottom sheet with a title and a three-column grid of the given items, reports the tapped
 * item to a listener and then dismisses itself. The title view, grid and adapter are static fields
 * that each call overwrites, so they refer only to the most recent dialog.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.you.tube.adapter.ArtistBottomDialogAdapter;
import com.you.tube.music.radio.R;

import java.util.List;

public class BottomChooserDialog {
    private static TextView titleView;
    private static RecyclerView recyclerView;
    private static ArtistBottomDialogAdapter adapter;
    public static void show(final Context context, String title, final List<Object> list, ChooserResultListener listener) {
        // A null or empty list shows nothing and the listener is never called.
        if (list == null || list.size() < 1) {
            return;
        }
        buildAndShow(context,title, list, listener);
    }

    private static void buildAndShow(Context context, String title, final List<Object> list, final ChooserResultListener listener) {
        final BottomSheetDialog dialog = BottomSheetHelper.createBottomSheet(context,R.layout.layout_share_bottom_chooser,true, true);
        adapter = new ArtistBottomDialogAdapter(list);

        // Both lookups depend on the chooser layout passed to createBottomSheet; an id missing
        // from it gives null and the next line throws.
        titleView = (TextView)dialog.findViewById(R.id.bottom_dialog_title);
        titleView.setText(title);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.share_bottom_appinfos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ArtistBottomDialogAdapter.ArtistItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int pos) {
                if (listener != null) {
                    // The item is taken from the caller's list by the tapped position, so that
                    // list must keep the order it had when passed to the adapter. With a null
                    // listener the tap still dismisses the dialog.
                    listener.onResult(list.get(pos));
                }
                dialog.dismiss();
            }
        });
        // shown as a system alert so it can appear outside an activity
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    public interface ChooserResultListener {
        void onResult(Object result);
    }

}
