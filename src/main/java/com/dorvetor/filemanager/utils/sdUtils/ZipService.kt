package com.dorvetor.filemanager.utils.sdUtils

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.FileHelper
import java.io.File
import java.util.concurrent.Executors

/**
 * Compresses files into a zip archive in the background. The intent carries "zip_path" (the
 * archive to create) and "zip_files" (the paths to put in it). When done, a "loadlist" broadcast
 * tells the file lists to reload, and a toast reports the result.
 */
class ZipService : Service() {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Bytes written so far for the running archive. */
    var progressBytes = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started through startForegroundService, so it must go to the foreground at once.
        startForeground(14, NotificationCompat.Builder(this, "ALARM_SERVICE_CHANNEL")
            .setSmallIcon(R.drawable.ic_thumb_zip).setContentTitle(getString(R.string.compress)).build())
        val zipPath = intent?.getStringExtra("zip_path")
        @Suppress("UNCHECKED_CAST")
        val files = intent?.getSerializableExtra("zip_files") as? ArrayList<String>
        if (zipPath == null || files.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        executor.execute {
            val target = File(zipPath)
            progressBytes = 0L
            val success = FileHelper.zip(files, target.parent ?: "/", target.name, true)
            mainHandler.post {
                sendBroadcast(Intent("loadlist"))
                Toast.makeText(this, if (success) R.string.compressed else R.string.error, Toast.LENGTH_SHORT).show()
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * Progress reports of the running compression.
     */
    object CompressAsyncTask {
        fun updateProgress(service: ZipService, bytes: Long) {
            service.progressBytes = bytes
        }
    }
}
