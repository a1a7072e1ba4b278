package de.telnedor.coachyyplayer.base

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ContextExtensions {

    /** Shows the string resource as a short toast; from Java: ContextExtensions.showShortToast(context, id). */
    @JvmStatic
    fun Context.showShortToast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }
}
