/*
 * Handles an alarm broadcast: the id in the intent picks a stored alarm, and showAlarmNotification
 * then decides whether to post a notification from the time since the stored last-workout
 * timestamp. When it does, it first clears the notifications of other stored alarms. The posted
 * notification uses the alarm id both as its notification id and as its snooze request code, which
 * SnoozeService relies on to cancel it. Either way, the alarm is then rescheduled. When its days
 * value is not positive, its stored state is also updated and a sticky UPDATE_ALARM event is
 * posted for listeners.
 */
package com.dorvetor.filemanager.alarmcore.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.alarmcore.data.Alarm
import com.dorvetor.filemanager.alarmcore.service.SnoozeService
import com.dorvetor.filemanager.utils.UtilsApps
import org.greenrobot.eventbus.EventBus
import unnamed.cancelNotification
import unnamed.cleanPendingIntent
import unnamed.currentMinuteOfDay
import unnamed.getInstance
import unnamed.pendingFlags
import unnamed.scheduleAlarm
import unnamed.showToastById

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("alarm_id", -1)
        // When findAlarmById yields null, as for an id with no stored alarm, nothing is shown,
        // saved or rescheduled.
        val ring = context.getInstance().findAlarmById(id) ?: return
        showAlarmNotification(context, ring)
    }

    private fun showAlarmNotification(context: Context, alarm: Alarm) {
        // A missing timestamp counts as 0, so the span below becomes the whole current epoch time.
        val lastTime = UtilsApps.getLong("LAST_TIME_WORKOUT") ?: 0L
        val currentTime = System.currentTimeMillis()
        // One minute is added to the elapsed span before getDay converts it.
        val dif = currentTime - lastTime + 60 * 1000
        // The check below needs a nonzero even value: for example, 4 posts the notification, while
        // 3 or 0 go straight to the reschedule path.
        val hour1 = UtilsApps.getDay(dif).toInt()

        Log.d(
            "showAlarmNotification", hour1.toString() + " - " + alarm.days
        + " - currentTime: $currentTime - lastTime: $lastTime - dif: ${UtilsApps.getDay(dif).toInt()}"
        )
        // Notify only on every second day since the last workout
        if (hour1 != 0 && hour1 % 2 == 0) {
            // Clears every other stored alarm's notification by its id, so only this alarm's
            // notification, posted under alarm.id below, remains.
            val listAlarm = context.getInstance().getAlarms()
            for (item in listAlarm) {
                if (alarm.id != item.id)
                    context.cancelNotification(item.id)
            }
            Log.d("TAG", "showAlarm: case water")
            // Channels exist only from Android O; creating the channel again with an existing id
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mChannel = NotificationChannel(
                    "workout_alarm_channel",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                mChannel.setBypassDnd(true)
                mChannel.enableLights(true)
                notificationManager.createNotificationChannel(mChannel)
            }
            val contentViewW = RemoteViews(context.packageName, R.layout.collapsed_notification)
            contentViewW.setOnClickPendingIntent(R.id.notiWater, context.cleanPendingIntent(alarm))
            val contentViewB = RemoteViews(context.packageName, R.layout.expand_notification)
            contentViewB.setOnClickPendingIntent(R.id.notiWater, context.cleanPendingIntent(alarm))
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_noti)
            val builder = NotificationCompat.Builder(context, "ALARM_SERVICE_CHANNEL")
            builder.setAutoCancel(true)
            builder.setSmallIcon(R.drawable.ic_noti)
            builder.setColor(ContextCompat.getColor(context, R.color.white))
            builder.setColorized(true)
            builder.setShowWhen(true)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(contentViewW)
            builder.setCustomBigContentView(contentViewB)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setChannelId("workout_alarm_channel")
            // builder2 is the notification posted below; setChannelId replaces the
            // ALARM_SERVICE_CHANNEL given to the constructor, so it lands on the channel created
            // above.
            val builder2 =  NotificationCompat.Builder(context, "ALARM_SERVICE_CHANNEL")
            builder2.setColor(ContextCompat.getColor(context, R.color.blue_core))
            builder2.setContentTitle(context.getString(R.string.clean_up))
            builder2.setContentText(context.getString(R.string.noti_clean))
            builder2.setSmallIcon(R.drawable.ic_noti)
            // Render the drawable into a bitmap for the large icon
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_noti_clean)
            val canvas = Canvas()
            // The bitmap takes the drawable's intrinsic size; when the drawable is missing, the
            // large icon is left null.
            val largeIcon = if (drawable != null) {
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                canvas.setBitmap(bitmap)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
                bitmap
            } else {
                null
            }
            builder2.setLargeIcon(largeIcon)
            builder2.setContentIntent(context.cleanPendingIntent(alarm))
            builder2.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder2.setDefaults(Notification.DEFAULT_LIGHTS)
            builder2.setAutoCancel(true)
            builder2.setChannelId("workout_alarm_channel")
            builder2.addAction(R.drawable.ic_call,
                context.getString(R.string.start_clean), context.cleanPendingIntent(alarm))
            // Snooze puts the reminder off for ten minutes (SnoozeService).
            builder2.addAction(R.drawable.ic_noti, context.getString(R.string.snooze), PendingIntent.getService(context,
                alarm.id, Intent(context, SnoozeService::class.java).putExtra("alarm_id", alarm.id), pendingFlags))
            val notification = builder2.build()
            notification.flags = notification.flags
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            try {
                // alarm.id is the id that cancelNotification and SnoozeService use to remove this
                // notification; an exception here is only printed, so rescheduling below still
                // runs.
                mNotificationManager.notify(alarm.id, notification)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            // A positive days value is rescheduled through scheduleAlarm; otherwise the alarm is
            // turned off and saved.
            if (alarm.days > 0) {
                context.scheduleAlarm(alarm)
            } else {
                alarm.isEnabled = false
                // If the alarm's minute of the day has already been reached, for example 480 when
                // the current minute is 600, days becomes -2 before saving.
                if (alarm.timeInMinutes <= currentMinuteOfDay()) {
                    alarm.days = -2
                }
                if (!context.getInstance().updateAlarm(alarm)) {
                    context.showToastById(R.string.unknown_error_occurred)
                }
                // Being sticky, the event is also delivered to a subscriber that registers after
                // this post.
                EventBus.getDefault().postSticky("UPDATE_ALARM")
            }
        } else {
            // When no notification is posted, the same split applies, but an alarm with
            // non-positive days stays enabled and is rescheduled only after a successful save.
            if (alarm.days > 0) {
                context.scheduleAlarm(alarm)
            } else {
                alarm.isEnabled = true
                if (alarm.timeInMinutes <= currentMinuteOfDay()) {
                    alarm.days = -2
                }
                if (!context.getInstance().updateAlarm(alarm)) {
                    context.showToastById(R.string.unknown_error_occurred)
                } else {
                    context.scheduleAlarm(alarm)
                }
                EventBus.getDefault().postSticky("UPDATE_ALARM")
            }
        }
    }
}
