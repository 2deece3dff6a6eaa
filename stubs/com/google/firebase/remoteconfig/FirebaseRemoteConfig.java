/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose server can't
 * be reached: a fetch brings nothing new, so the defaults stand.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, Object> mDefaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(final FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(final Map<String, Object> defaults) {
        mDefaults.clear();
        mDefaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /** Answers false: with no server, no fetched values are ever activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The default, as no value is activated, else "". */
    public synchronized String getString(final String key) {
        return mDefaults.containsKey(key) ? String.valueOf(mDefaults.get(key)) : "";
    }
}
