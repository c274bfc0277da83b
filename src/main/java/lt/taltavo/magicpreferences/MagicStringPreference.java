package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * String value stored under key in the named shared preferences file.
 */
public class MagicStringPreference extends MagicPreference<String>{

    public MagicStringPreference(String preferenceName, String key, String defaultValue) {
        super(preferenceName, key, defaultValue);
    }

    @Override
    public void set(Context context, String value) {
        getSharedPrefs(context).edit().putString(key, value).apply();
    }

    @Override
    public String get(Context context) {
        // Returns defaultValue when the key is absent; a null defaultValue yields null.
        return getSharedPrefs(context).getString(key, defaultValue);
    }
}
