package com.dorvetor.filemanager.alarmcore.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import unnamed.AlarmScheduler

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("TAG", "onReceive")
        val pendingIntent = AlarmScheduler.pendingFlags
        // Only enabled alarms are scheduled again here, and disabled ones stay unscheduled.
        val enabledAlarms = AlarmScheduler.getInstance(context).getAllAlarms().filter { it.isEnabled }
        for (alarm in enabledAlarms) {
            AlarmScheduler.scheduleAlarm(
                context,
                alarm
            )
        }
    }
}
