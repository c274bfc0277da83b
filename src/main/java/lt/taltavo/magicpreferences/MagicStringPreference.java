package lt.taltavo.magicpreferences;

import android.content.Context;

/**
 * String value stored under key in the named shared preferences file.
 */
public class MagicStringPreference extends MagicPreference<String>{

    public MagicStringPreference(String key, String preferenceName, String drawback) {
        super(key, preferenceName, drawback);
    }

    @Override
    public void set(Context context, String value) {
        getSharedPrefs(context).edit().putString(key, value).apply();
    }

    @Override
    public String get(Context context) {
        // Returns drawback when the key is absent; a null drawback yields null.
        return getSharedPrefs(context).getString(key, drawback);
    }
}
