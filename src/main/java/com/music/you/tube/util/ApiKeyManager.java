/*
 * Keeps a server-supplied API key in a shared static field that an ApiRequestClient callback fills
 * asynchronously.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.text.TextUtils;

import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.net.request.ApiRequestClient;
import com.music.you.tube.net.result.ApiKeyResult;
import com.you.tube.music.radio.R;

public final class ApiKeyManager {
	public static String apiKey = "";

	// Falls back to the bundled key until the server key has been fetched
	public static String getApiKey(Context context) {
		if (TextUtils.isEmpty(apiKey)) {
			// Each call made while the key is empty starts another request, so several can run at
			// once; this call still returns the resource key.
			fetchApiKey();
			return context.getString(R.string.apikey);
		}
		return apiKey;
	}

	public static void fetchApiKey() {
		if (TextUtils.isEmpty(apiKey)) {
			new ApiRequestClient().request(new ResultCallback<ApiKeyResult>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ApiKeyResult result) {
					// An empty key in the result is ignored and errors do nothing, so the field
					// stays empty and the next call asks again.
					if (!TextUtils.isEmpty(result.getAkey())) {
						apiKey = result.getAkey();
					}
				}

				@Override
				public void onError(String error) {
				}
			});
		}
	}
}
