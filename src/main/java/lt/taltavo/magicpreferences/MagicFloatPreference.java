package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Float value stored under key in the named shared preferences file.
 */
public class MagicFloatPreference extends MagicPreference<Float>{

    public MagicFloatPreference(String key, String preferenceName, Float drawback) {
        super(key, preferenceName, drawback);
    }

    @Override
    public void set(Context context, Float value) {
        getSharedPrefs(context).edit().putFloat(key, value).apply();
    }

    @Override
    public Float get(Context context) {
        // Returns drawback when the key is absent; unboxing a null drawback throws.
        return getSharedPrefs(context).getFloat(key, drawback);
    }
}
