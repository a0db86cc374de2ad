/*
 * Reacts to the screen turning off by sending a command to PlayService, chosen from the stored
 * "clock_key" value and, when that is "0", the user's lock screen preference. Screen-on is only
 * logged, and a null intent or any other action does nothing.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppPrefs;
import com.music.you.tube.util.Logger;
import com.you.tube.music.radio.R;

public class ScreenStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// "clock_key" defaults to "1", so with nothing stored the screen-off branch always takes
		// the lock screen path below.
		Logger.debug("ScreenStatusReceiver onReceive: current=" + AppPrefs.getString("clock_key", "1"));
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Logger.debug(" Screen off");
			// "0" from the server means playback stops when the screen turns off
			if("0".equals(AppPrefs.getString("clock_key", "1"))) {
				Logger.debug("Server set is stop play");

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				final String enableLockScreenKey = context.getResources().getString(R.string.preference_key_is_enable_lock_screen);
				// A user who never touched this preference counts as having the lock screen
				// enabled.
				boolean enableLockScreen = preferences.getBoolean(enableLockScreenKey, true);
				Logger.debug("User lockscreen enable="+enableLockScreen);

				// With "0" stored, an enabled lock screen still starts the lock screen; only a
				// disabled one sends ACTION_MEDIA_STOP.
				if (enableLockScreen) {
					Intent lockScreenIntent = new Intent(context, PlayService.class);
					lockScreenIntent.setAction(PlayService.ACTION_START_LOCK_SCREEN);
					context.startService(lockScreenIntent);

				} else {
					Intent stopIntent = new Intent(context, PlayService.class);
					stopIntent.setAction(PlayService.ACTION_MEDIA_STOP);
					context.startService(stopIntent);
					Logger.debug("ScreenStatusReceiver stop player");
				}
			} else {
				Logger.debug("Server set is resume play");
				Logger.debug("ScreenStatusReceiver start lock screen");
				// Any value other than "0", including the default "1", starts the lock screen
				// without looking at the user preference.
				Intent lockScreenIntent = new Intent(context, PlayService.class);
				lockScreenIntent.setAction(PlayService.ACTION_START_LOCK_SCREEN);
				context.startService(lockScreenIntent);
			}
		} else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Logger.debug(" Screen on");
		}
	}
}
