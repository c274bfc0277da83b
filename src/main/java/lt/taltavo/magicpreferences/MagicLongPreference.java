package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Long value stored under key in the named shared preferences file.
 */
public class MagicLongPreference extends MagicPreference<Long> {


    public MagicLongPreference(String preferenceName, String key, Long defaultValue) {
        super(preferenceName, key, defaultValue);
    }

    @Override
    public void set(Context context, Long value) {
        getSharedPrefs(context).edit().putLong(key, value).apply();
    }

    @Override
    public Long get(Context context) {
        // Returns defaultValue when the key is absent; unboxing a null defaultValue throws.
        return getSharedPrefs(context).getLong(key, defaultValue);
    }
}
