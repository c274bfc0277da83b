/*
 * Checks that the Magic preference classes write each value under the given key in the given
 * preferences file and read it back. It also checks that they fall back to the default object when
 * the stored JSON is unreadable.
 */
package lt.taltavo.magicpreferences

import android.content.Context
import android.preference.PreferenceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MagicPreferenceTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * fromJSON fills and returns the receiver rather than a new Point.
     */
    class Point(var x: Int = 0) : JSONPreference<Point> {
        override fun toJSON(): String = JSONObject().put("x", x).toString()
        override fun fromJSON(json: String): Point = apply { x = JSONObject(json).getInt("x") }
    }

    @Test
    fun aValueLandsUnderTheCallersKeyInTheCallersFileAndReadsBack() {
        val count = MagicIntegerPreference("farm.prefs", "count", 7)
        assertEquals(7, count.get(context))
        count.set(context, 3)
        assertEquals(3, context.getSharedPreferences("farm.prefs", Context.MODE_PRIVATE).getInt("count", 0))
        assertEquals(3, MagicIntegerPreference("farm.prefs", "count", 7).get(context))

        // A null file name is expected to write to the default shared preferences.
        MagicBooleanPreference(null, "flag", false).set(context, true)
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flag", false))
        MagicStringPreference("farm.prefs", "name", "").set(context, "North")
        MagicLongPreference("farm.prefs", "time", 0L).set(context, 5L)
        MagicFloatPreference("farm.prefs", "rate", 0f).set(context, 1.5f)
        assertEquals(listOf<Any>("North", 5L, 1.5f), listOf(MagicStringPreference("farm.prefs", "name", "").get(context),
            MagicLongPreference("farm.prefs", "time", 0L).get(context), MagicFloatPreference("farm.prefs", "rate", 0f).get(context)))
    }

    @Test
    fun objectsAreStoredAsJsonAndUnreadableTextGivesTheDefault() {
        val fallback = Point(-1)
        val gson = MagicGsonPreference("farm.prefs", "point", fallback, Point::class.java)
        // assertSame means the default object itself comes back, not an equal one, both before
        // anything is stored and after the stored text is made unreadable.
        assertSame(fallback, gson.get(context))
        gson.set(context, Point(4))
        assertEquals(4, gson.get(context).x)
        context.getSharedPreferences("farm.prefs", Context.MODE_PRIVATE).edit().putString("point", "{oops").commit()
        assertSame(fallback, gson.get(context))

        // Built with a Point instance beside the default, unlike the Gson variant, which takes the
        // class.
        val json = MagicJsonPreference("farm.prefs", "json", fallback, Point())
        json.set(context, Point(9))
        assertEquals(9, json.get(context).x)
        context.getSharedPreferences("farm.prefs", Context.MODE_PRIVATE).edit().putString("json", "not json").commit()
        // Text that is not JSON also yields the default object itself.
        assertSame(fallback, json.get(context))
    }
}
