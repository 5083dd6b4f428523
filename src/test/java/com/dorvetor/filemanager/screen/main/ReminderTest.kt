/*
 * Checks the daily reminder. MainActivity schedules one alarm, firing it through AlarmReceiver
 * posts one notification, and the notification's snooze action runs SnoozeService. That service
 * clears the notification and schedules a later alarm. Alarms and notifications are read from
 * Robolectric's shadows of the system services.
 */
package com.dorvetor.filemanager.screen.main

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.alarmcore.receiver.AlarmReceiver
import com.dorvetor.filemanager.alarmcore.service.SnoozeService
import com.dorvetor.filemanager.utils.UtilsApps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    @Test
    fun mainSchedulesTheDailyReminderOnceAndItPostsTheCleanNotification() {
        val app = RuntimeEnvironment.getApplication()
        // Lets the shadow alarm manager accept exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        AppLauncher.launch(Intent(app, MainActivity::class.java), true)
        AppLauncher.launch(Intent(app, MainActivity::class.java), true)
        // A second launch leaves the count at one.
        assertEquals(1, alarms.scheduledAlarms.size)

        // Sets the last workout time two days back (2 × 24 × 3600 × 1000 ms) before the alarm
        // fires.
        UtilsApps.putLong("LAST_TIME_WORKOUT", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        val fired = alarms.scheduledAlarms[0].operation
        // The receiver gets the intent saved in the alarm's PendingIntent, as the system would
        // deliver it.
        AlarmReceiver().onReceive(app, shadowOf(fired).savedIntent)
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun snoozeActionPutsTheReminderOffForTenMinutes() {
        val app = RuntimeEnvironment.getApplication()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppLauncher.launch(Intent(app, MainActivity::class.java), true)
        UtilsApps.putLong("LAST_TIME_WORKOUT", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        AlarmReceiver().onReceive(app, shadowOf(alarms.scheduledAlarms[0].operation).savedIntent)
        val snooze = notifications.allNotifications[0].actions.first { it.title == app.getString(R.string.snooze) }
        // Opens the snooze action's PendingIntent to check which component it starts.
        val started = shadowOf(snooze.actionIntent).savedIntent
        assertEquals(SnoozeService::class.java.name, started.component!!.className)

        val before = System.currentTimeMillis()
        // Runs the service's create step and one start command with that intent.
        Robolectric.buildService(SnoozeService::class.java, started).create().startCommand(0, 1)
        AppLauncher.idleUntil { notifications.allNotifications.isEmpty() }
        // 600_000 ms is ten minutes after the moment just before the snooze ran.
        AppLauncher.idleUntil { alarms.scheduledAlarms.any { it.triggerAtTime >= before + 600_000 } }
    }
}
