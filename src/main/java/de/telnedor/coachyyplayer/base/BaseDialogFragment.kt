/*
 * A DialogFragment base whose optional binding is inflated in onCreate and used by createAlert as
 * the AlertDialog's custom view. The fragment is also a coroutine scope delegated to BaseScope,
 * and that scope is cancelled in onDestroy. createAlert must run after onCreate, and while the
 * fragment is attached, because baseActivity calls requireActivity.
 */
package de.telnedor.coachyyplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class BaseDialogFragment<B : ViewBinding>(
    private val bindingInflater: ((LayoutInflater, ViewGroup?, Boolean) -> B)? = null
) : DialogFragment(),
    CoroutineScope by BaseScope() {

    protected var binding: B? = null
    protected val baseActivity
        get() = requireActivity() as BaseActivity<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent, since it is handed to the alert builder rather than
        // a container. binding stays null when no inflater was given.
        binding = bindingInflater?.let { it(LayoutInflater.from(context), null, false) }
    }

    override fun onDestroy() {
        // Coroutines of the dialog end with it, so none keeps the dead dialog and its binding.
        cancel()
        super.onDestroy()
    }

    protected fun createAlert(block: AlertDialog.Builder.() -> Unit): AlertDialog {
        val builder =
            AlertDialog.Builder(baseActivity)
        binding?.let { builder.setView(it.root) }
        // block runs after setView, so the caller can still add a title and buttons, or replace
        // the view.
        block(builder)
        return builder.create()
    }
}
