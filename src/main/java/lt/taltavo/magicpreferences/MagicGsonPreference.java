/*
 * Saves any object as a Gson JSON string under key in the preferences from getSharedPrefs, and
 * rebuilds it on read using the class given to the constructor. A missing key, an empty stored
 * string or any parse error yields defaultValue.
 */
package lt.taltavo.magicpreferences;

import android.content.Context;

import com.google.gson.Gson;

public class MagicGsonPreference<T> extends MagicPreference<T>{

    /**
     * Target type for decoding, needed because T is erased at runtime.
     */
    Class<T> _class;

    public MagicGsonPreference(String preferenceName, String key, T defaultValue, Class<T> classToSave) {
        super(preferenceName, key, defaultValue);
        _class = classToSave;
    }

    @Override
    public void set(Context context, T value) {
        String json = new Gson().toJson(value);
        getSharedPrefs(context).edit().putString(key, json).apply();
    }

    @Override
    public T get(Context context) {
        String json = getSharedPrefs(context).getString(key, "");

        if (json.isEmpty()){
            return defaultValue;
        } else {
            // Any parse failure or type mismatch falls back to defaultValue instead of throwing.
            try {
                return new Gson().fromJson(json, _class);
            } catch (Exception e){
                return defaultValue;
            }

        }
    }
}
