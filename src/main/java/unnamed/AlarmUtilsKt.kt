/*
 * Schedules alarms through AlarmManager and builds the PendingIntents they use, with small toast
 * and notification helpers. scheduleAlarm turns an Alarm's minute of day and day code into a delay
 * in seconds from now. setExactAlarm adds that delay to the wall clock and registers an alarm
 * clock whose fire intent comes from buildAlarmBroadcast and whose show intent opens the splash
 * screen. Every PendingIntent here uses pendingFlags. The alarm-specific ones use alarm.id as
 * their request code, so rescheduling the same alarm replaces its earlier intent instead of adding
 * a second one.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.dorvetor.filemanager.alarmcore.data.Alarm
import com.dorvetor.filemanager.alarmcore.receiver.AlarmReceiver
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.splash.SplashActivity
import java.util.Calendar
import kotlin.math.pow

val pendingFlags: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // FLAG_IMMUTABLE exists from API 23, and FLAG_UPDATE_CURRENT makes a matching existing
        // PendingIntent take the new extras.
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

fun showToast(context: Context, message: String?, length: Int) {
    // A finishing or destroyed Activity gets no toast, while any other Context always shows one.
    if (context is Activity) {
        val activity = context
        if (activity.isFinishing || activity.isDestroyed) return
    }
    Toast.makeText(context, message, length).show()
}

fun Context.buildAlarmBroadcast(alarm: Alarm): PendingIntent {
    Log.d("TAG", "timeInMinutes: ${alarm.timeInMinutes}")
    Log.d("TAG", "id: ${alarm.id}")
    val hihi = Intent(this, AlarmReceiver::class.java)
    hihi.putExtra("alarm_id", alarm.id)
    // The request code alarm.id keeps each alarm's broadcast distinct, and two alarms with the
    // same id share one PendingIntent.
    return PendingIntent.getBroadcast(this, alarm.id, hihi, pendingFlags)
}


fun currentMinuteOfDay(): Int {
    val cal = Calendar.getInstance()
    // For example 14:30 gives 14 * 60 + 30 = 870, and the result ranges from 0 to 1439.
    return cal[Calendar.HOUR_OF_DAY] * 60 + cal[Calendar.MINUTE]
}

fun Context.getInstance(): WorkoutAlarmDatabase {
    val appContext = applicationContext
    // The database is created once from the application context on the first call and reused
    // afterwards, so it holds no Activity.
    if (WorkoutAlarmDatabase.instance == null) {
        WorkoutAlarmDatabase.instance = WorkoutAlarmDatabase(appContext)
    }
    return WorkoutAlarmDatabase.instance!!
}

fun Context.splashPendingIntent(): PendingIntent {
    val intent = Intent(this, SplashActivity::class.java)
    // The fixed request code 9996 means all alarms share one show intent.
    return PendingIntent.getActivity(this, 9996, intent, pendingFlags)
}

fun Context.cleanPendingIntent(alarm: Alarm): PendingIntent {
    // Any notification already posted under the alarm's id is removed before the intent is built.
    cancelNotification(alarm.id)
    val intent = Intent(this, CleanActivity::class.java)
    intent.putExtra("alarm_id", alarm.id)
    return PendingIntent.getActivity(this, alarm.id, intent, pendingFlags)
}

fun Context.cancelNotification(nId: Int) {
    val mNotifyMgr = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    mNotifyMgr.cancel(nId)
}

fun Context.scheduleAlarm(alarm: Alarm) {
    // Schedule a new alarm.
    // Set the alarm to start at the appropriate day and time.
    val calendar = Calendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY
    val nearestTime = currentMinuteOfDay()
    Log.d("TAG", "t1: " + alarm.timeInMinutes)
    Log.d("TAG", "t2: $nearestTime")
    // A days value of -1 means later today and -2 means tomorrow, while any other value is a
    // weekday bit mask.
    if (alarm.days == -1) {
        // Later today
        val today = alarm.timeInMinutes - nearestTime
        // Subtracting the current second aims at the start of the target minute, so for 07:00
        // (420) at 06:58:20 (418) the delay is 2 * 60 - 20 = 100 seconds.
        val second = today * 60 - calendar[Calendar.SECOND]
        setExactAlarm(alarm, second)
        Log.d("TAG", "today: $today")
        return
    } else if (alarm.days == -2) {
        // Tomorrow
        val tommorow = alarm.timeInMinutes - nearestTime + 1440
        val second = tommorow * 60 - calendar[Calendar.SECOND]
        setExactAlarm(alarm, second)
        Log.d("TAG", "tommorrow: $tommorow")
        return
    }
    var i = 0
    // Calendar.DAY_OF_WEEK is the field constant 7, so i runs from 0 to 7 and covers eight days,
    // which lets a time already passed today fall on the same weekday a week later.
    while (i < Calendar.DAY_OF_WEEK + 1) {
        // get the week day number
        val weekNumber = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
        // check if the alarm set for this day
        if (alarm.days and 2.0.pow(weekNumber.toDouble()).toInt() != 0) {
            // check if the alarm time has passed
            if (alarm.timeInMinutes > nearestTime || i > 0) {
                // Example: with days = 5 (Monday and Wednesday), alarm 420 and now Monday 480,
                // Monday has passed, Tuesday has no bit, and Wednesday gives 1440 * 2 + (420 -
                // 480) = 2820 minutes.
                val next = 1440 * i + (alarm.timeInMinutes - nearestTime)
                val second = next * 60 - calendar[Calendar.SECOND]
                setExactAlarm(alarm, second)
                Log.d("TAG", "next: $next")
                break
            }
        }
        // go to next day
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        i++
    }
}

fun Context.setExactAlarm(alarm: Alarm, seconds: Int) {
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // seconds * 1000 is Int arithmetic, and a week of seconds (604,800) gives 604,800,000, which
    // is within Int range.
    val timeInMillis = System.currentTimeMillis() + seconds * 1000
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
        // From API 31 an alarm is set only when exact alarms are allowed, and otherwise nothing is
        // scheduled and only a log line is written.
        if (alarmManager.canScheduleExactAlarms()) {
            val alarmClockInfo = AlarmManager.AlarmClockInfo(timeInMillis, splashPendingIntent())
            alarmManager.setAlarmClock(alarmClockInfo, buildAlarmBroadcast(alarm))
            Log.e("alarmdev", "setupAlarmClock TRUE")
        } else {
            Log.e("alarmdev", "setupAlarmClock FALSE")
        }
    } else {
        val alarmClockInfo = AlarmManager.AlarmClockInfo(timeInMillis, splashPendingIntent())
        alarmManager.setAlarmClock(alarmClockInfo, buildAlarmBroadcast(alarm))
    }
}

fun Context.showToastById(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    val msg = getString(resId)
    try {
        // Toasts are shown on the main thread, and from other threads the work is posted to the
        // main looper as a ToastRunnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(this, msg, duration)
        } else {
            Handler(Looper.getMainLooper()).post(ToastRunnable(this, msg, duration))
        }
    } catch (e: Exception) {
    }
}
