package com.dorvetor.filemanager.alarmcore.service

import android.app.IntentService
import android.content.Intent
import com.dorvetor.filemanager.R
import unnamed.AlarmScheduler

class SnoozeService : IntentService("Snooze") {
    override fun onHandleIntent(intent: Intent?) {
        val id = intent!!.getIntExtra("alarm_id", -1)
        // An unknown id stops here, so nothing is cancelled, shown or rescheduled.
        val ring = AlarmScheduler.getInstance(this).getAlarm(id) ?: return
        AlarmScheduler.cancelNotification(this, id)
        AlarmScheduler.showToastById(this, R.string.snooze_show)
        // 60 * 10 gives 600, the delay handed to setExactAlarm.
        AlarmScheduler.setExactAlarm(this, ring, 60 * 10)
    }
}
