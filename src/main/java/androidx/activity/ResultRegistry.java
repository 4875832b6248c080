package androidx.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity result registry: request code to key ({@link #requestCodeToKey}), launched keys
 * ({@link #launchedKeys}), key to callback ({@link #keyToCallback}), kept results
 * ({@link #pendingResults}) and parsed kept results ({@link #parsedPendingResults}).
 */
public class ResultRegistry {
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, RegisteredCallback> keyToCallback = new HashMap<>();
    public final HashMap<String, Object> pendingResults = new HashMap<>();
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();

    /**
     * Delivers a result to the callback registered for the request code's key while that key is
     * launched, or else keeps it under the key. False when the request code is unknown.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResult result = new ActivityResult(resultCode, data);
        RegisteredCallback callbackAndContract = keyToCallback.get(key);
        if (callbackAndContract != null && callbackAndContract.callback != null && launchedKeys.remove(key)) {
            callbackAndContract.callback.onActivityResult(result);
        } else {
            parsedPendingResults.remove(key);
            pendingResults.put(key, result);
        }
        return true;
    }
}
