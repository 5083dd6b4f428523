package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

/** Opens the screen of [activity]'s class from this context; see [ActivityLauncher.launchActivity]. */
fun Context.openActivity(activity: Activity, extras: Bundle? = null) =
    ActivityLauncher.launchActivity(this, activity, extras)

/** Opens the screen of [activity]'s class from this fragment's context, if it is attached. */
fun Fragment.openActivity(activity: Activity, extras: Bundle? = null) {
    context?.openActivity(activity, extras)
}

/**
 * Starts screens. A screen is named by an instance of its activity class (only its class is used).
 */
object ActivityLauncher {

    /**
     * Starts the class of [activity] with [extras]; through [launcher] when one is given, so the
     * caller gets the result, else with [Context.startActivity].
     */
    @JvmStatic
    fun launchActivity(
        context: Context,
        activity: Activity,
        extras: Bundle? = null,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent(context, activity.javaClass)
        extras?.let { intent.putExtras(it).putExtra("key_bundle", it) }
        if (launcher != null) launcher.launch(intent) else context.startActivity(intent)
    }

    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
