package lt.taltavo.magicpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

/**
 * Main difference between this class and gson is that
 * only JSONPreference; <T extends JSONPreference> will work
 */
public class MagicJsonPreference<T extends JSONPreference<T>> extends MagicPreference<T> {

    /**
     * Object that is filled from the stored JSON and returned by get
     */
    T instanceOfObject;

    public MagicJsonPreference(String preferenceName, String key, T defaultValue, T instanceOfTheClass) {
        super(preferenceName, key, defaultValue);
        this.instanceOfObject = instanceOfTheClass;
    }

    @Override
    public void set(Context context, T value) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        try {
            // On JSONException nothing is written, so the previous stored value stays.
            sharedPrefs.edit().putString(key, value.toJSON()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T get(Context context) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        try {
            // An absent key passes "" to fromJSON; the same instance is refilled and returned on
            // every call, so callers share one object.
            instanceOfObject.fromJSON(sharedPrefs.getString(key, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns defaultValue only when fromJSON throws JSONException.
            return defaultValue;
        }
        return instanceOfObject;
    }
}
