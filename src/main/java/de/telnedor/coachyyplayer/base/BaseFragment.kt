/*
 * Base fragment that inflates a ViewBinding through the factory it is given and shows an options
 * menu when a menu resource id is supplied. It is also a CoroutineScope backed by BaseScope, and
 * that scope is cancelled in onDestroy. continueWith turns a callback into a Continuation, so code
 * outside a coroutine can pass it to suspend functions.
 */
package de.telnedor.coachyyplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import de.telnedor.coachyyplayer.base.java.ContinuationConsumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class BaseFragment<B : ViewBinding> @JvmOverloads constructor(
        private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B,
        private val menuId: Int = -1
) : Fragment(), CoroutineScope {

    private val baseScope = BaseScope()
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    /**
     * Throws if the fragment is not attached, or if the host activity is not a BaseActivity.
     */
    protected val baseActivity get() = requireActivity() as BaseActivity<*>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = bindingInflater(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a non-negative id turns the menu on, so onCreateOptionsMenu never inflates the -1
        // default.
        setHasOptionsMenu(menuId >= 0)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuId, menu)
    }

    override fun onDestroy() {
        // Coroutines of the fragment end with it, so none keeps the dead fragment and its binding.
        baseScope.cancel()
        super.onDestroy()
    }

    fun <T> continueWith(consumer: ContinuationConsumer<T>): Continuation<T> {
        return object : Continuation<T> {

            override val context: CoroutineContext
                get() = this@BaseFragment.coroutineContext

            override fun resumeWith(result: Result<T>) {
                // Success delivers (value, null) and failure delivers (null, exception), so a
                // successful null result is told apart by its null second argument.
                consumer.consume(result.getOrNull(), result.exceptionOrNull())
            }
        }
    }

    override val coroutineContext: CoroutineContext get() = baseScope.coroutineContext
}
