/*
 * Stand-in for Remote Config's FirebaseRemoteConfigSettings (see FirebaseRemoteConfig): with
 * nothing fetched, the fetch interval changes nothing.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(final long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
