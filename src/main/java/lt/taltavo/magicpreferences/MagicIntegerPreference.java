package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Integer value stored under key in the named shared preferences file.
 */
public class MagicIntegerPreference extends MagicPreference<Integer> {


    public MagicIntegerPreference(String key, String preferenceName, Integer drawback) {
        super(key, preferenceName, drawback);
    }

    @Override
    public void set(Context context, Integer value) {
        getSharedPrefs(context).edit().putInt(key, value).apply();
    }

    @Override
    public Integer get(Context context) {
        // Returns drawback when the key is absent; unboxing a null drawback throws.
        return getSharedPrefs(context).getInt(key, drawback);
    }
}
