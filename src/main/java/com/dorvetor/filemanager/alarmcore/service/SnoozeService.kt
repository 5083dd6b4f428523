/*
 * Serves the snooze action on AlarmReceiver's notification on an IntentService worker thread. It
 * looks up the alarm by the intent's id, removes the notification posted under that id, shows a
 * toast, and sets an exact alarm.
 */
package com.dorvetor.filemanager.alarmcore.service

import android.app.IntentService
import android.content.Intent
import com.dorvetor.filemanager.R
import unnamed.cancelNotification
import unnamed.getInstance
import unnamed.setExactAlarm
import unnamed.showToastById

class SnoozeService : IntentService("Snooze") {
    override fun onHandleIntent(intent: Intent?) {
        val id = intent!!.getIntExtra("alarm_id", -1)
        // An id with no stored alarm ends here, leaving the notification in place.
        val ring = this.getInstance().findAlarmById(id) ?: return
        this.cancelNotification(id)
        this.showToastById(R.string.snooze_show)
        setExactAlarm(ring, 60 * 10)
    }
}
