package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * Float value stored under key in the named shared preferences file.
 */
public class MagicFloatPreference extends MagicPreference<Float>{

    public MagicFloatPreference(String preferenceName, String key, Float defaultValue) {
        super(preferenceName, key, defaultValue);
    }

    @Override
    public void set(Context context, Float value) {
        getSharedPrefs(context).edit().putFloat(key, value).apply();
    }

    @Override
    public Float get(Context context) {
        // Returns defaultValue when the key is absent; unboxing a null defaultValue throws.
        return getSharedPrefs(context).getFloat(key, defaultValue);
    }
}
