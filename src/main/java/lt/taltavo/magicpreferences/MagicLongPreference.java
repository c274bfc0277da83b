package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Long value stored under key in the named shared preferences file.
 */
public class MagicLongPreference extends MagicPreference<Long> {


    public MagicLongPreference(String key, String preferenceName, Long drawback) {
        super(key, preferenceName, drawback);
    }

    @Override
    public void set(Context context, Long value) {
        getSharedPrefs(context).edit().putLong(key, value).apply();
    }

    @Override
    public Long get(Context context) {
        // Returns drawback when the key is absent; unboxing a null drawback throws.
        return getSharedPrefs(context).getLong(key, drawback);
    }
}
