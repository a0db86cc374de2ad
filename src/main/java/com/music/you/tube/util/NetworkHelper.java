/*
 * Wraps an activity to decide whether the network may be used for playback and to show an error
 * dialog that can open the system settings.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.you.tube.music.radio.R;

public class NetworkHelper {
	private Activity activity;

	public NetworkHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * No active network means false, and so does a mobile one while the "Play over mobile data"
	 * switch is off.
	 */
	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when no network is active, which the first check below
		// handles.
		NetworkInfo networkInfo = ((ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A connected Wi-Fi network passes at once; the mobile-data preference defaults to false,
		// so a mobile connection fails until the user switches it on.
		return (networkInfo != null) && (networkInfo.isConnected())
				&& (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
						|| AppPrefs.getBoolean(this.activity.getString(R.string.preference_key_is_use_mobile_data), false));
	}

	public void showNetworkErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder
				.setMessage(
						this.activity.getResources().getString(
								R.string.net_error_msg))
				.setTitle(
						this.activity.getResources().getString(
								R.string.net_error_msg_title))
				.setCancelable(false)
				.setPositiveButton(
						this.activity.getResources()
								.getString(R.string.net_error_positive_text),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens the general settings screen, not a network-specific one.
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								NetworkHelper.this.activity.startActivity(intent);
							}
						})
				.setNegativeButton(
						this.activity.getResources().getString(R.string.net_error_negative_text),
						new DialogInterface.OnClickListener() {
							// This button only closes the dialog; with setCancelable(false) back
							// presses and outside taps do nothing, so the two buttons are the only
							// way out.
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
							}
						});
		builder.create().show();
	}
}
