/*
 * Receives broadcasts but does nothing with them, since onReceive ignores both the context and the
 * intent.
 */
package com.dorvetor.filemanager.screen.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
    }

}
