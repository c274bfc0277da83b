/*
 * Contract for objects that write and read themselves as JSON strings.
 */
package lt.taltavo.magicpreferences;

import org.json.JSONException;

public interface JSONPreference<T> {

    String toJSON() throws JSONException;
    T fromJSON(String json) throws JSONException;


}
