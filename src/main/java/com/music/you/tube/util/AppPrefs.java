package com.music.you.tube.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.music.you.tube.YTApplication;

/**
 * Static wrapper over the default SharedPreferences. init must run before any getter or setter,
 * since getPrefs reads appContext.
 */
public class AppPrefs {
	private static Context appContext;

	public static int getInt2(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	/**
	 * Defaults to "medium" when no quality is stored.
	 */
	public static String getQuality() {
		return getString2("QUALITY", "medium");
	}

	public static String getString2(String key, @Nullable String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static void init(Context paramContext) {
		// Keeps the application context, so a passed activity is not held by the static field.
		appContext = paramContext.getApplicationContext();
	}

	public static boolean getBoolean2(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}

	public static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static int getPlayMode() {
		return getInt2("play_mode", 0);
	}

	public static int getAppOpenTime() {
		return getInt2("app_open_time", 0);
	}

	public static void setAppOpenTime(int time) {
		putInt2("app_open_time", time);
	}

	public static void setQuality(String paramString) {
		putString2("QUALITY", paramString);
	}

	public static void putInt2(String key, int paramInt) {
		// apply writes to disk asynchronously; later getters in this process see the new value at
		// once.
		getPrefs().edit().putInt(key, paramInt).apply();
	}

	public static void setPlayMode(int paramInt) {
		putInt2("play_mode", paramInt);
	}

	public static void putString2(String key, @Nullable String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	public static void putBoolean2(String key, boolean paramBoolean) {
		getPrefs().edit().putBoolean(key, paramBoolean).apply();
	}

	public static void setMusicId(String paramString) {
		putString2("music_id", paramString);
	}

	public static void setLockScreenShown(boolean paramBoolean) {
		putBoolean2("lock_screen_have_show",
				paramBoolean);
	}

	/**
	 * The argument is returned when no value has been stored.
	 */
	public static boolean isLockScreenShown(boolean paramBoolean) {
		return getBoolean2("lock_screen_have_show", paramBoolean);
	}

	public static void setUuid(String paramString) {
		putString2("uuid", paramString);
	}

	// Device ids are created once and then cached in the preferences
	public static String getUuid() {
		// An empty stored value counts as missing, so an empty generated id is regenerated and
		// stored again on every call.
		if (TextUtils.isEmpty(getString2("uuid", ""))) {
			String str = DeviceIds.generateUuid();
			setUuid(str);
			return str;
		}
		return getString2("uuid", "");
	}

	public static void setAid(String paramString) {
		putString2("aid", paramString);
	}

	public static String getAid() {
		if (TextUtils.isEmpty(getString2("aid", ""))) {
			// Uses YTApplication's context rather than appContext.
			String str = DeviceIds.getAid(YTApplication.getAppContext());
			setAid(str);
			return str;
		}
		return getString2("aid", "");
	}

	public static void setImsi(String paramString) {
		putString2("imsi", paramString);
	}

	public static String getImsi() {
		if (TextUtils.isEmpty(getString2("imsi", ""))) {
			String str = DeviceIds.getImsi(YTApplication.getAppContext());
			setImsi(str);
			return str;
		}
		return getString2("imsi", "");
	}

	public static void setImei(String paramString) {
		putString2("imei", paramString);
	}

	public static String getImei() {
		if (TextUtils.isEmpty(getString2("imei", ""))) {
			String str = DeviceIds.getImei(YTApplication.getAppContext());
			setImei(str);
			return str;
		}
		return getString2("imei", "");
	}

}
