/*
 * Handles the reminder alarm and the device boot broadcast. A boot broadcast only schedules the
 * reminder again through NotificationScheduler and returns. Any other broadcast reads every stored
 * field from the local database and wraps each one with the winter start and end dates kept in
 * preferences. If at least one wrapped field reports an alert, it posts a single "upcoming work"
 * notification that opens ActivityMain.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Date
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.ui.ActivityMain

class AlarmReceiver : BroadcastReceiver() {
    private lateinit var mainDatabase: MainLocalDb
    internal var TAG = "AlarmReceiver"
    private var isActive = false

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action
        if (action != null) {
            if (action.equals("android.intent.action.BOOT_COMPLETED", ignoreCase = true)) {
                NotificationScheduler.setReminder(context, AlarmReceiver::class.java, 0, 1)
                return
            }
        }
        mainDatabase = MainLocalDb()
        val fields = mainDatabase.query.getFields()
        // The database is closed as soon as the field list is read, and everything after this
        // works on that list.
        mainDatabase.close()

        val winterStart = Date(PreferenceSettings.WINTER_START_DATE.get(context))
        val winterEnd = Date(PreferenceSettings.WINTER_END_DATE.get(context))
        val list = ArrayList<FieldDataWraper>()
        for (field in fields) {
            list.add(FieldDataWraper(field, winterStart, winterEnd))
        }

        for (item in list)
            if (item.isAlert)
                isActive = true

        if(isActive)
        NotificationScheduler.showNotification(
            context, ActivityMain::class.java, context.getString(R.string.upcoming_work),
            context.getString(R.string.see_more)
        )
    }
}
