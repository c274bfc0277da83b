package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Integer value stored under key in the named shared preferences file.
 */
public class MagicIntegerPreference extends MagicPreference<Integer> {


    public MagicIntegerPreference(String preferenceName, String key, Integer defaultValue) {
        super(preferenceName, key, defaultValue);
    }

    @Override
    public void set(Context context, Integer value) {
        getSharedPrefs(context).edit().putInt(key, value).apply();
    }

    @Override
    public Integer get(Context context) {
        // Returns defaultValue when the key is absent; unboxing a null defaultValue throws.
        return getSharedPrefs(context).getInt(key, defaultValue);
    }
}
