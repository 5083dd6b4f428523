/*
 * Keeps alarm records in one SQLite table and converts between rows and Alarm objects. The helper
 * opens its writable database during construction, which is when onCreate or onUpgrade run, so the
 * column-name fields must be initialised before that property. getAlarms loads every row sorted by
 * time and findAlarmById searches that list. insertAlarm2 and updateAlarm write through
 * toContentValues.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.dorvetor.filemanager.alarmcore.data.Alarm
import com.dorvetor.filemanager.utils.UtilsApps

class WorkoutAlarmDatabase internal constructor(internal val context: Context) :
    SQLiteOpenHelper(context, DbName, null, DbVersion) {

    internal val tableName = "remind"
    internal val idColumn = "id"
    private val timeColumn = "time_in_minutes"
    private val daysColumn = "days"
    private val enabledColumn = "is_enabled"
    private val typeColumn = "type_alarm"
    // Opened after the column names are set, since onCreate may run here
    internal val database: SQLiteDatabase = writableDatabase

    companion object {
        private const val DbName = "workout_alarms.db"
        private const val DbVersion = 3
        var instance: WorkoutAlarmDatabase? = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The id column is AUTOINCREMENT, so SQLite assigns ids to inserted rows and never reuses
        // the ids of deleted ones.
        db.execSQL(
            "CREATE TABLE $tableName ($idColumn INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$timeColumn INTEGER, $daysColumn INTEGER, $enabledColumn INTEGER, $typeColumn INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.w("TAG", "Upgrading database from version $oldVersion to $newVersion, which will destroy all old data")

        Log.w("TAG", " test ${columnExists(db, tableName, typeColumn)}")

        // Each upgrade step to version 3 adds the type column with default 1, so existing alarms
        // read back with type 1. The columnExists guard stops a repeated upgrade from failing on a
        // duplicate column. Other version pairs change nothing.
        if (oldVersion == 1 && newVersion == 2 && !columnExists(db, tableName, typeColumn)) {
            db.execSQL("ALTER TABLE $tableName ADD $typeColumn int default 1")
        }
        if (oldVersion == 1 && newVersion == 3 && !columnExists(db, tableName, typeColumn)) {
            db.execSQL("ALTER TABLE $tableName ADD $typeColumn int default 1")
        }
        if (oldVersion == 2 && newVersion == 3 && !columnExists(db, tableName, typeColumn)) {
            db.execSQL("ALTER TABLE $tableName ADD $typeColumn int default 1")
        }
    }

    fun columnExists(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        var exists = false
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, which is all
            // getColumnIndex needs. Any error, such as a missing table, is logged and yields
            // false.
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            val columnIndex = cursor.getColumnIndex(columnName)
            exists = columnIndex != -1
        } catch (e: Exception) {
            Log.d("existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.message)
        } finally {
            cursor?.close()
        }
        return exists
    }

    fun toContentValues(alarm: Alarm): ContentValues {
        // The id is left out, so inserts let SQLite assign it and updates never rewrite it.
        // isEnabled is stored as 1 or 0, which matches the == 1 test in getAlarms.
        val values = ContentValues()
        values.put(timeColumn, alarm.timeInMinutes)
        values.put(daysColumn, alarm.days)
        values.put(enabledColumn, alarm.isEnabled)
        values.put(typeColumn, alarm.typeAlarm)
        return values
    }

    fun findAlarmById(id: Int): Alarm? {
        // Loads every alarm and scans them in time order, returning null when no row has that id.
        return getAlarms().find { it.id == id }
    }

    fun getAlarms(): ArrayList<Alarm> {
        val alarms = ArrayList<Alarm>()
        val columns = arrayOf(idColumn, timeColumn, daysColumn, enabledColumn, typeColumn)
        val orderBy = "$timeColumn ASC"
        var cursor: Cursor? = null

        try {
            cursor = database.query(tableName, columns, null, null, null, null, orderBy)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that fails to read is skipped, so one bad row does not abort the whole
                    // list.
                    try {
                        val alarm = Alarm(
                            cursor.getInt(cursor.getColumnIndexOrThrow(idColumn)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(timeColumn)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(daysColumn)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(enabledColumn)) == 1,
                            cursor.getInt(cursor.getColumnIndexOrThrow(typeColumn))
                        )
                        alarms.add(alarm)
                    } catch (e: Exception) {
                        // Ignore invalid rows
                    }
                } while (cursor.moveToNext())
            }
        } finally {
            cursor?.close()
        }

        return alarms
    }

    fun insertAlarm2(minutesOfDay: Int) {
        // New alarms start enabled, with type 1 and days 0b1111111, which has all seven low bits
        // set (127).
        val alarm = Alarm(
            id = 0,
            timeInMinutes = minutesOfDay,
            days = 0b1111111,
            isEnabled = true,
            typeAlarm = 1
        )
        val values = toContentValues(alarm)
        // insert returns the new row id, or -1 on error. That value becomes the alarm's id, is
        // stored under alarm_id and is used when scheduling.
        val alarmId = database.insert(tableName, null, values).toInt()
        alarm.id = alarmId

        UtilsApps.putInt("alarm_id", alarmId)

        context.scheduleAlarm(alarm)
    }

    fun updateAlarm(alarm: Alarm): Boolean {
        val rowsAffected = database.update(
            tableName,
            toContentValues(alarm),
            "$idColumn = ?",
            arrayOf(alarm.id.toString())
        )
        // Returns true only when exactly one row matched the id. An unknown id updates nothing and
        // returns false.
        return rowsAffected == 1
    }
}
