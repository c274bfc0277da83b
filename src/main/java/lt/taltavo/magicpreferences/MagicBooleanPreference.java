package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Boolean value stored under key in the named shared preferences file.
 */
public class MagicBooleanPreference extends MagicPreference<Boolean>{

    public MagicBooleanPreference(String key, String preferenceName, Boolean drawback) {
        super(key, preferenceName, drawback);
    }

    @Override
    public void set(Context context, Boolean value) {
        getSharedPrefs(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public Boolean get(Context context) {
        // Returns drawback when the key is absent; unboxing a null drawback throws.
        return getSharedPrefs(context).getBoolean(key, drawback);
    }
}
