/*
 * Gathers device ids, starts small system intents and dialogs, and stores a video into a user
 * playlist. Nothing is cached here: each id getter queries the system anew. Adding to a playlist
 * either writes at once through storeInPlaylist or shows a chooser whose selection does, and every
 * store ends with a toast and a PlaylistChangedEvent on the default EventBus.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tube.event.PlaylistChangedEvent;
import com.music.you.tube.greendao.entity.PlaylistVideo;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.PlayListVideoOperator;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device ids, small app intents and dialogs, and adding a video to a user playlist.
 */
public class DeviceIds {

    /**
     * A random type-4 UUID, new on each call, so a caller must store it to keep one stable id.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads ANDROID_ID from the secure settings; nothing is generated here.
     */
    public static String getAid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty when the phone state may not be read.
     */
    public static String getImsi(Context context) {
        // The catch takes any exception, including a SecurityException without the phone-state
        // permission or a failed cast, and logs it; a null id returned by the manager, as with no
        // SIM, comes back as null rather than empty.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Empty when the phone state may not be read.
     */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Reads each id once into the preferences, where AppPrefs keeps it.
     */
    public static void collect() {
        // The concatenation makes all four AppPrefs getters run; the debug log is the only output.
        Logger.debug("uuid=" + AppPrefs.getUuid() + " aid=" + AppPrefs.getAid()
                + " imsi=" + AppPrefs.getImsi() + " imei=" + AppPrefs.getImei());
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is on the fully qualified
        // class name and the first hit ends the scan.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void openFeedback(Activity activity) {
        // The subject format string takes the app name as its argument, and the same text titles
        // the chooser.
        String subject = activity.getString(R.string.feedback_subject, activity.getString(R.string.app_name));
        // ACTION_SENDTO with a mailto: URI limits the targets to mail apps; the address comes from
        // a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser keeps a device without a mail app from failing.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens the app's store page; a device without a store app only logs.
     */
    public static void openRateUs(Activity activity) {
        try {
            // The details URI names this app's own package, so the page is always the installed
            // app's.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Asks for a rating once; after either answer the prompt is not shown again.
     */
    public static void showReviewDialog(final Activity activity) {
        if (AppPrefs.getBoolean("review_dialog_shown", false)) {
            return;
        }
        // The flag is written before the dialog is built, so closing it with back or a touch
        // outside also counts as answered.
        AppPrefs.putBoolean("review_dialog_shown", true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.review_dialog_title)
                .setMessage(R.string.review_dialog_msg)
                .setPositiveButton(R.string.review_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity captured here is the one the dialog was built on.
                        openRateUs(activity);
                    }
                })
                .setNegativeButton(R.string.review_dialog_later, null)
                .create().show();
    }

    /**
     * Whole seconds as mm:ss, e.g. 75.9 gives "01:15"; minutes go past 59 for long tracks.
     */
    public static String formatDuration(double sec) {
        long total = (long) sec;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * With a playlist the video is stored in it at once. Without one, the user's playlists are
     * offered, with a button that opens CreatePlaylistDialog; with no playlist stored yet, that
     * dialog opens directly.
     */
    public static void addToPlaylist(final Context context, final YouTubeVideo video, YouTubePlaylist playlist) {
        if (playlist != null) {
            storeInPlaylist(video, playlist);
            return;
        }
        // The list is captured final so the item callback's position indexes the same list the
        // titles are built from.
        final List<YouTubePlaylist> playlists = YoutubePlayListOperator.getInstance().loadAll();
        if (playlists.size() == 0) {
            CreatePlaylistDialog.show(context);
            return;
        }
        // Titles are copied in list order, so menu position i always names playlists.get(i).
        String[] titles = new String[playlists.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = playlists.get(i).getTitle();
        }
        new MaterialDialog.Builder(context)
                .title(R.string.choose_playlist)
                .items((CharSequence[]) titles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // position is the index into titles, which matches playlists.
                        storeInPlaylist(video, playlists.get(position));
                    }
                })
                .positiveText(R.string.create_playlist)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The video is not passed to CreatePlaylistDialog.show, which gets only
                        // the context.
                        CreatePlaylistDialog.show(context);
                    }
                })
                .show();
    }

    /**
     * Stores the video row if it is new, then the link unless the video is already in the
     * playlist, and announces the changed playlist.
     */
    private static void storeInPlaylist(YouTubeVideo video, YouTubePlaylist playlist) {
        // The video row is inserted only when loadById finds none, so an existing row keeps its
        // stored fields.
        if (YoutubeVideoOperator.getInstance().loadById(video.getId()) == null) {
            YoutubeVideoOperator.getInstance().insert(video);
        }
        // The lookup by playlist id and video id keeps a second link out; the new link's third
        // field is the current time in milliseconds as a decimal string.
        if (PlayListVideoOperator.getInstance().loadByPlaylistIdAndVideoId(playlist.getId(), video.getId()) == null) {
            PlayListVideoOperator.getInstance().insert(new PlaylistVideo(playlist.getId(), video.getId(), "" + System.currentTimeMillis()));
        }
        // The toast and event come even when the link already existed, so adding twice still
        // reports success.
        ToastHelper.showToast(R.string.add_to_playlist_done);
        EventBus.getDefault().post(new PlaylistChangedEvent(playlist));
    }
}
