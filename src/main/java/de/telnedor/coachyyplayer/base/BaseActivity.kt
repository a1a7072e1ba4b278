/*
 * Base activity that inflates its view binding in onCreate and serves as a coroutine scope that is
 * cancelled in onDestroy. continueWith turns a ContinuationConsumer into a Kotlin Continuation, so
 * suspend functions can be called with a callback.
 */
package de.telnedor.coachyyplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import de.telnedor.coachyyplayer.base.java.ContinuationConsumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class BaseActivity<B : ViewBinding>(private val bindingInflater: (LayoutInflater) -> B) :
    AppCompatActivity(), CoroutineScope {
    /**
     * Assigned in onCreate; reading it earlier throws, because lateinit is not yet initialized.
     */
    protected lateinit var binding: B
        private set
    private val baseScope = BaseScope()

    override val coroutineContext: CoroutineContext get() = baseScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        // Coroutines of the screen end with it, so none keeps the dead activity and its binding.
        baseScope.cancel()
        super.onDestroy()
    }

    fun <T> continueWith(consumer: ContinuationConsumer<T>): Continuation<T> =
        object : Continuation<T> {
            override val context: CoroutineContext get() = this@BaseActivity.coroutineContext
            override fun resumeWith(result: Result<T>) {
                // On success the exception is null; on failure the value is null.
                consumer.consume(result.getOrNull(), result.exceptionOrNull())
            }
        }
}
