/*
 * Sets up Firebase Remote Config when the process starts: fetched values are cached for an hour,
 * and two keys get local defaults. fetchAndActivate runs in the background without being awaited,
 * so values read before it finishes come from the defaults or an earlier activation.
 */
package com.zennoza.magic.avatar.maker;

import android.app.Application;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Mutaro extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // 3600 seconds means a new fetch goes to the server at most once per hour.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // These values apply until a fetch activates values from the server for the same keys.
        remoteConfig.setDefaultsAsync(ImmutableMap.of(
                "purchase_button_color", "orange",
                "purchase_upsell_text", "none"
        ));
        remoteConfig.fetchAndActivate();
    }
}
