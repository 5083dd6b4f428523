/*
 * Holds one alarm's mutable state, which the receivers and snooze service read and rewrite.
 */
package com.dorvetor.filemanager.alarmcore.data

data class Alarm(
    var id: Int,
    var timeInMinutes: Int,
    var days: Int,
    var isEnabled: Boolean,
    var typeAlarm: Int
)
