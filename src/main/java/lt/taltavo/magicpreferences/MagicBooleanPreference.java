package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Boolean value stored under key in the named shared preferences file.
 */
public class MagicBooleanPreference extends MagicPreference<Boolean>{

    public MagicBooleanPreference(String preferenceName, String key, Boolean defaultValue) {
        super(preferenceName, key, defaultValue);
    }

    @Override
    public void set(Context context, Boolean value) {
        getSharedPrefs(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public Boolean get(Context context) {
        // Returns defaultValue when the key is absent; unboxing a null defaultValue throws.
        return getSharedPrefs(context).getBoolean(key, defaultValue);
    }
}
