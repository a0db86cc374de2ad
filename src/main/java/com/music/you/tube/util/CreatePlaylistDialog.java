/*
 * Shows a text-input dialog for naming a new playlist. A non-empty name becomes a user-created
 * playlist that is stored through YoutubePlayListOperator, confirmed with a toast, logged to
 * analytics and posted as a PlaylistChangedEvent on the default EventBus. The static dialog field
 * allows one dialog at a time: show does nothing while it is set, and the dismiss listener clears
 * it.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.WindowManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.PlaylistChangedEvent;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.you.tube.music.radio.R;

import org.greenrobot.eventbus.EventBus;

public class CreatePlaylistDialog {
	public static MaterialDialog dialog;

	/**
	 * Dismissing fires the listener set in show, which also resets the field to null.
	 */
	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static void show(Context context) {
		if (dialog == null) {
			dialog = new MaterialDialog.Builder(context)
					.title(R.string.create_playlist)
					.titleColor(context.getResources().getColor(
							R.color.dialog_title_color)).titleGravity(GravityEnum.CENTER)
					.positiveColor(context.getResources().getColor(R.color.white))
					.backgroundColor(context.getResources().getColor(
							R.color.dialog_primary_color))
					.inputType(InputType.TYPE_CLASS_TEXT)
					.input(context.getString(R.string.input_hint), "",
							new MaterialDialog.InputCallback() {
								@Override
								public void onInput(
										MaterialDialog materialDialog,
										CharSequence input) {
									// Empty input creates no playlist, shows no toast and posts no
									// event.
									if (!TextUtils.isEmpty(input
											.toString())) {
										YouTubePlaylist playlist = new YouTubePlaylist();
										// The id is System.currentTimeMillis() written as decimal
										// text.
										playlist
												.setId("" + System.currentTimeMillis());
										playlist
												.setTitle(input
														.toString());
										playlist
												.setIsFromUserCreated(true);
										YoutubePlayListOperator.getInstance()
												.insert(playlist);
										ToastHelper
												.showToast(R.string.create_to_playlist_success);
										Analytics.getInstance().logEvent("LJ_MM_NEWPLAYLIST");
										// The event carries the new playlist object to any
										// subscribers of the default bus.
										EventBus.getDefault().post(
												new PlaylistChangedEvent(
														playlist));
									}
								}
							}).negativeText(R.string.cancel)
					.negativeColor(context.getResources().getColor(R.color.white))
					.positiveColor(context.getResources().getColor(R.color.colorAccent))
					.positiveText(R.string.input_ok).build();
			// getInputEditText has a field here only because input(...) was set on the builder
			// above.
			dialog.getInputEditText().setHintTextColor(
					context.getResources().getColor(
							R.color.dialog_hint_color));
			dialog.getInputEditText().setTextColor(
					context.getResources().getColor(
							R.color.dialog_hint_color));
			// The window type is set before show, so it is in force when the dialog window is
			// added.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Clearing the field lets the next show build a new dialog, with whatever
					// context that call passes.
					dialog = null;
				}
			});
			dialog.show();
		}
	}
}
