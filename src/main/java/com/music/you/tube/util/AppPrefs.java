/*
 * Static typed get and put helpers over the default SharedPreferences, plus named accessors for
 * fixed keys such as quality, play mode, the lock screen flag and device ids. init must run before
 * any access, because getPrefs uses the context it stores. Writes use apply, so they show in
 * memory at once and reach disk later.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.music.you.tube.YTApplication;

public class AppPrefs {
	/**
	 * Holds the application context rather than the one passed to init, so no activity is kept
	 * alive by this static field.
	 */
	private static Context appContext;

	public static int getInt(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	public static String getQuality() {
		return getString("QUALITY", "medium");
	}

	public static String getString(String key, @Nullable String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}

	public static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static int getPlayMode() {
		return getInt("play_mode", 0);
	}

	public static int getAppOpenTime() {
		return getInt("app_open_time", 0);
	}

	public static void setAppOpenTime(int time) {
		putInt("app_open_time", time);
	}

	public static void setQuality(String quality) {
		putString("QUALITY", quality);
	}

	public static void putInt(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}

	public static void setPlayMode(int playMode) {
		putInt("play_mode", playMode);
	}

	public static void putString(String key, @Nullable String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).apply();
	}

	public static void setMusicId(String musicId) {
		putString("music_id", musicId);
	}

	public static void setLockScreenShown(boolean shown) {
		putBoolean("lock_screen_have_show",
				shown);
	}

	/**
	 * The default comes from the caller, so a device that never stored the flag returns whatever
	 * it passes.
	 */
	public static boolean isLockScreenShown(boolean defaultValue) {
		return getBoolean("lock_screen_have_show", defaultValue);
	}

	public static void setUuid(String uuid) {
		putString("uuid", uuid);
	}

	// Device ids are created once and then cached in the preferences
	public static String getUuid() {
		if (TextUtils.isEmpty(getString("uuid", ""))) {
			String id = DeviceIds.generateUuid();
			setUuid(id);
			return id;
		}
		// Read back from the preferences instead of reusing the value checked above.
		return getString("uuid", "");
	}

	public static void setAid(String aid) {
		putString("aid", aid);
	}

	public static String getAid() {
		// Same create-once pattern as getUuid, but the context comes from YTApplication instead of
		// appContext. An empty result is not kept, since the next call sees an empty value and
		// asks DeviceIds again; the same holds for getImsi and getImei.
		if (TextUtils.isEmpty(getString("aid", ""))) {
			String id = DeviceIds.getAid(YTApplication.getAppContext());
			setAid(id);
			return id;
		}
		return getString("aid", "");
	}

	public static void setImsi(String imsi) {
		putString("imsi", imsi);
	}

	public static String getImsi() {
		if (TextUtils.isEmpty(getString("imsi", ""))) {
			String id = DeviceIds.getImsi(YTApplication.getAppContext());
			setImsi(id);
			return id;
		}
		return getString("imsi", "");
	}

	public static void setImei(String imei) {
		putString("imei", imei);
	}

	public static String getImei() {
		if (TextUtils.isEmpty(getString("imei", ""))) {
			String id = DeviceIds.getImei(YTApplication.getAppContext());
			setImei(id);
			return id;
		}
		return getString("imei", "");
	}

}
