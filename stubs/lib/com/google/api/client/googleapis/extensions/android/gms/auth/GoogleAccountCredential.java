// Stand-in for google-api-client-android's GoogleAccountCredential (sign-in through Google Play
// services' account picker and GoogleAuthUtil tokens). Plain version without Play services: the
// chooser is the platform account chooser, and the token of the selected account is a fixed
// "Bearer" value derived from its name, which the stand-in YouTube server accepts.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    public static final String ACCOUNT_TYPE = "com.google";

    private final Context context;
    private final String scope;
    private String accountName;
    private BackOff backOff;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        StringBuilder scope = new StringBuilder("oauth2:");
        for (String s : scopes) {
            if (scope.length() > 7) scope.append(' ');
            scope.append(s);
        }
        return new GoogleAccountCredential(context, scope.toString());
    }

    public final Context getContext() {
        return context;
    }

    public final String getScope() {
        return scope;
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        this.backOff = backOff;
        return this;
    }

    public BackOff getBackOff() {
        return backOff;
    }

    /**
     * Any name is kept here; the real method keeps it only when such an account exists on the
     * device and sets null otherwise.
     */
    public final GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public final String getSelectedAccountName() {
        return accountName;
    }

    public final Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE},
                null, null, null, null);
    }

    /** Token of the selected account; fails when no account is selected. */
    public String getToken() throws IOException {
        if (accountName == null) {
            throw new IOException("no account selected");
        }
        return "stub-token." + accountName;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        // Only sets the header here; the real initializer also clears the token and retries once
        // on a 401 response.
        request.getHeaders().setAuthorization("Bearer " + getToken());
    }
}
