/*
 * Drives a video item's actions from the user's menu choice. The more menu hands the choice back
 * to a caller's PopupMenuCallback; sharing lists every text/plain ACTION_SEND target in a bottom
 * sheet grid and sends the video text as an explicit intent to the picked activity; the invite
 * starts a chooser for result, and its outcome reaches Analytics only when the activity forwards
 * the result to handleResult. The share target list lives in a static field filled by init or on
 * the first share and is not rescanned afterwards unless init runs again.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.music.you.tube.adapter.ShareAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.you.tube.music.radio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The item "more" menu, sharing a video to an app chosen in a bottom sheet, and the invite.
 */
public class PopupMenuHelper {
    /**
     * Request code the invite chooser is started with; the hosting activity must pass its
     * onActivityResult arguments to handleResult for the outcome to be logged.
     */
    private static final int REQUEST_INVITE = 0x1201;
    /**
     * Menu item ids; the click listener treats any id other than ITEM_ADD_TO_PLAYLIST as share.
     */
    private static final int ITEM_ADD_TO_PLAYLIST = 1;
    private static final int ITEM_SHARE = 2;

    /**
     * Apps that receive a text share, listed once by init.
     */
    private static List<ShareAppInfo> shareApps;

    public static void init(Activity activity) {
        // Replaces any earlier list, so calling init again rescans the share targets.
        shareApps = loadShareApps(activity);
    }

    /**
     * Logs the outcome of the invite; other request codes are ignored.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INVITE) {
            // RESULT_OK maps to "OK" and every other code, RESULT_CANCELED included, to "CANCEL".
            Analytics.getInstance().logEvent("LJ_INVITE_RESULT", resultCode == Activity.RESULT_OK ? "OK" : "CANCEL");
        }
    }

    public static void showInvite(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The invite format string takes the app name and the package name as its two arguments.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text, activity.getString(R.string.app_name), activity.getPackageName()));
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.invite_chooser_title)), REQUEST_INVITE);
    }

    public static void showMoreMenu(Context context, View anchor, final PopupMenuCallback callback) {
        PopupMenu menu = new PopupMenu(context, anchor);
        // Order values 0 and 1 keep add-to-playlist above share.
        menu.getMenu().add(0, ITEM_ADD_TO_PLAYLIST, 0, R.string.popup_menu_add_to_playlist);
        menu.getMenu().add(0, ITEM_SHARE, 1, R.string.popup_menu_share);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ITEM_ADD_TO_PLAYLIST) {
                    callback.onAddToPlaylist();
                } else {
                    callback.onShare();
                }
                // The click counts as handled for either item.
                return true;
            }
        });
        menu.show();
    }

    /**
     * Shows the text-share apps in a bottom sheet; the chosen one receives the video's title and
     * link. The cover view is not used.
     */
    public static void shareVideo(final Context context, YouTubeVideo video, ImageView cover) {
        // The lazy fill covers a share before init ran; the static list loaded with one context is
        // reused by all later shares.
        if (shareApps == null) {
            shareApps = loadShareApps(context);
        }
        // The format string receives the title and the raw video id, so any link around the id
        // comes from the string resource.
        final String text = context.getString(R.string.share_video_text, video.getTitle(), video.getId());
        // Both cancel flags are true, so back and a touch outside close the sheet.
        final BottomSheetDialog dialog = BottomSheetHelper.createBottomSheet(context, R.layout.layout_share_bottom_chooser, true, true);
        ((TextView) dialog.findViewById(R.id.bottom_dialog_title)).setText(R.string.share_chooser_title);
        // findViewById works before show because createBottomSheet already set the content view.
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.share_bottom_appinfos);
        // App icons are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        ShareAdapter adapter = new ShareAdapter(shareApps);
        adapter.setListener(new ShareAdapter.ShareItemListener() {
            @Override
            public void onItemClick(ShareAppInfo info, View v, int position) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // setClassName makes the intent explicit, so it opens exactly the picked activity
                // with no second chooser.
                intent.setClassName(info.packageName, info.activityName);
                context.startActivity(intent);
                // The event records only the target's package name.
                Analytics.getInstance().logEvent("LJ_GENERAL_SHARE", info.packageName);
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    private static List<ShareAppInfo> loadShareApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ShareAppInfo> apps = new ArrayList<>();
        // Flags 0 returns every activity that accepts ACTION_SEND with text/plain; icons and
        // labels are loaded here, on the calling thread.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            apps.add(new ShareAppInfo(info.loadIcon(pm), info.loadLabel(pm), info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }

    /**
     * Receives the menu choice; the menu carries no video, so the callback must know which item it
     * was opened for.
     */
    public interface PopupMenuCallback {
        void onAddToPlaylist();

        void onShare();
    }

    /**
     * One share target: icon and label for the grid, plus the package and activity names that the
     * enclosing class reads directly to build the explicit intent.
     */
    public static class ShareAppInfo {
        private Drawable icon;
        private CharSequence name;
        private String packageName;
        private String activityName;

        public ShareAppInfo(Drawable icon, CharSequence name, String packageName, String activityName) {
            this.icon = icon;
            this.name = name;
            this.packageName = packageName;
            this.activityName = activityName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getName() {
            return name;
        }
    }
}
