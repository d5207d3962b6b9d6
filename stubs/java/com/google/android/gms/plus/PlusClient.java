package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Play services' PlusClient (Google+ sign-in) and its Builder. Sign-in services are
 * not rebuilt here: connecting and disconnecting do nothing.
 */
public class PlusClient implements GooglePlayServicesClient {
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        /**
         * No callback is kept, so connect never leads to onConnected or onConnectionFailed, as the
         * library's client would.
         */
        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
                GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        }

        public Builder clearScopes() {
            return this;
        }

        public PlusClient build() {
            return new PlusClient();
        }
    }
}
