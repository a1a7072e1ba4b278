/*
 * Helpers for the rest of the code. The map extensions unpack left-nested Pairs into a lambda that
 * takes each component as its own parameter. lazyCompute caches a function's result for its most
 * recent argument. The two- and three-argument forms of lazyCompute pack their arguments into
 * nested Pairs, then reuse the one-argument cache and map. File.div joins path segments, and
 * locales shows a LocaleListCompat as a read-only List.
 */
package de.telnedor.coachyyplayer.base

import androidx.core.os.LocaleListCompat
import java.io.File
import java.util.Locale

object BaseExtensions {

    /**
     * The nesting matches what chained to builds, because to is left-associative: a to b to c is
     * (a to b) to c. For example, (1 to 2) to 3 with map { x, y, z -> x + y + z } gives 6.
     */
    fun <T1, T2, R> Pair<T1, T2>.map(
        block: (T1, T2) -> R
    ) = block(first, second)

    fun <T1, T2, T3, R> Pair<Pair<T1, T2>, T3>.map(
        block: (T1, T2, T3) -> R
    ) = block(first.first, first.second, second)

    fun <T1, T2, T3, T4, R> Pair<Pair<Pair<T1, T2>, T3>, T4>.map(
        block: (T1, T2, T3, T4) -> R
    ) = block(
        first.first.first,
        first.first.second,
        first.second,
        second
    )

    fun <T1, T2, T3, T4, T5, R> Pair<Pair<Pair<Pair<T1, T2>, T3>, T4>, T5>.map(
        block: (T1, T2, T3, T4, T5) -> R
    ) = block(
        first.first.first.first,
        first.first.first.second,
        first.first.second,
        first.second,
        second
    )

    fun <T1, T2, T3, T4, T5, T6, R> Pair<Pair<Pair<Pair<Pair<T1, T2>, T3>, T4>, T5>, T6>.map(
        block: (T1, T2, T3, T4, T5, T6) -> R
    ) = block(
        first.first.first.first.first,
        first.first.first.first.second,
        first.first.first.second,
        first.first.second,
        first.second,
        second
    )

    fun <T1, T2, T3, T4, T5, T6, T7, R> Pair<Pair<Pair<Pair<Pair<Pair<T1, T2>, T3>, T4>, T5>, T6>, T7>.map(
        block: (T1, T2, T3, T4, T5, T6, T7) -> R
    ) = block(
        first.first.first.first.first.first,
        first.first.first.first.first.second,
        first.first.first.first.second,
        first.first.first.second,
        first.first.second,
        first.second,
        second
    )

    fun <T1, T2, T3, T4, T5, T6, T7, T8, R> Pair<Pair<Pair<Pair<Pair<Pair<Pair<T1, T2>, T3>, T4>, T5>, T6>, T7>, T8>.map(
        block: (T1, T2, T3, T4, T5, T6, T7, T8) -> R
    ) = block(
        first.first.first.first.first.first.first,
        first.first.first.first.first.first.second,
        first.first.first.first.first.second,
        first.first.first.first.second,
        first.first.first.second,
        first.first.second,
        first.second,
        second
    )

    /**
     * Nine components is the deepest overload, so a longer chain of to has no matching map.
     */
    fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, R> Pair<Pair<Pair<Pair<Pair<Pair<Pair<Pair<T1, T2>, T3>, T4>, T5>, T6>, T7>, T8>, T9>.map(
        block: (T1, T2, T3, T4, T5, T6, T7, T8, T9) -> R
    ) = block(
        first.first.first.first.first.first.first.first,
        first.first.first.first.first.first.first.second,
        first.first.first.first.first.first.second,
        first.first.first.first.first.second,
        first.first.first.first.second,
        first.first.first.second,
        first.first.second,
        first.second,
        second
    )

    /** Returns a function that only recomputes when its argument differs from the previous call. */
    fun <T, R> lazyCompute(listener: (T) -> R): (T) -> R = object : (T) -> R {
        // Both are held in a Wrapper because lateinit cannot take a type parameter that may be
        // nullable, and wrapping lets a null argument or result be cached.
        lateinit var result: Wrapper<R>
        lateinit var value: Wrapper<T>

        override fun invoke(currentValue: T): R {
            // Only the last argument is remembered, and it is compared with equals. The first call
            // always computes. For f(1), f(1), f(2), f(1), the listener runs for the first, third
            // and fourth calls.
            if (!this::value.isInitialized || value.value != currentValue) {
                value = Wrapper(currentValue)
                result = Wrapper(listener(currentValue))
            }
            return result.value
        }
    }

    fun <T1, T2, R> lazyCompute(listener: (T1, T2) -> R): (T1, T2) -> R = object : (T1, T2) -> R {
        // Pair equality compares both components, so the cache hits only when both arguments equal
        // the previous ones.
        val compute: (Pair<T1, T2>) -> R = lazyCompute { pair: Pair<T1, T2> ->
            pair.map(listener)
        }

        override fun invoke(e1: T1, e2: T2): R = compute(e1 to e2)
    }

    fun <T1, T2, T3, R> lazyCompute(listener: (T1, T2, T3) -> R): (T1, T2, T3) -> R = object : (T1, T2, T3) -> R {
        val compute: (Pair<Pair<T1, T2>, T3>) -> R = lazyCompute { pair: Pair<Pair<T1, T2>, T3> ->
            pair.map(listener)
        }

        override fun invoke(e1: T1, e2: T2, e3: T3): R = compute((e1 to e2) to e3)
    }

    /**
     * Lets code write dir / "a" / "b" to get the File dir/a/b, through File(parent, child).
     */
    operator fun File.div(path: String) = File(this, path)

    /**
     * Returns a live view rather than a copy: every read goes straight to the LocaleListCompat.
     * AbstractList rejects add and remove with UnsupportedOperationException.
     */
    val LocaleListCompat.locales: List<Locale>
        get() = object : java.util.AbstractList<Locale>() {
            override val size: Int
                get() = this@locales.size()

            override fun get(index: Int): Locale = this@locales[index]

            // LocaleListCompat.indexOf returns -1 for an absent locale, and contains relies on
            // that.
            override fun indexOf(element: Locale): Int = this@locales.indexOf(element)

            override fun contains(element: Locale): Boolean = indexOf(element) >= 0
        }
}
