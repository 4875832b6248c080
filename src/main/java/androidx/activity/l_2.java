package androidx.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity result registry: request code to key ({@link #a}), launched keys ({@link #d}), key to
 * callback ({@link #e}), kept results ({@link #f_2}) and parsed kept results ({@link #g}).
 */
public class l_2 {
    public final HashMap<Integer, String> a = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final HashMap<String, b.RegisteredCallback> e = new HashMap<>();
    public final HashMap<String, Object> f_2 = new HashMap<>();
    public final HashMap<String, Object> g = new HashMap<>();

    /**
     * Delivers a result to the callback registered for the request code's key while that key is
     * launched, or else keeps it under the key. False when the request code is unknown.
     */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResult result = new ActivityResult(resultCode, data);
        b.RegisteredCallback callbackAndContract = e.get(key);
        if (callbackAndContract != null && callbackAndContract.callback != null && d.remove(key)) {
            callbackAndContract.callback.onActivityResult(result);
        } else {
            g.remove(key);
            f_2.put(key, result);
        }
        return true;
    }
}
