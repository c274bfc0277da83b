package lt.taltavo.magicpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A value of type T stored under key in the named shared preferences file; a null file name
 * means the app's default preferences. get returns defaultValue while the key is absent.
 */
public abstract class MagicPreference<T> {

    protected String preferenceName;
    protected String key;
    protected T defaultValue;

    public MagicPreference(String preferenceName, String key, T defaultValue) {
        this.preferenceName = preferenceName;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public SharedPreferences getSharedPrefs(Context context) {
        if (preferenceName == null) return PreferenceManager.getDefaultSharedPreferences(context);
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public abstract void set(Context context, T value);

    public abstract T get(Context context);
}
