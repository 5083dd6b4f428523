/*
 * Re-registers every enabled stored alarm through scheduleAlarm whenever this receiver gets a
 * broadcast, whatever the intent holds. Disabled alarms are left unscheduled.
 */
package com.dorvetor.filemanager.alarmcore.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import unnamed.getInstance
import unnamed.pendingFlags
import unnamed.scheduleAlarm

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("TAG", "onReceive")
        val pendingIntent = pendingFlags
        val enabledAlarms = context.getInstance().getAlarms().filter { it.isEnabled }
        for (alarm in enabledAlarms) {
            context.scheduleAlarm(alarm)
        }
    }
}
