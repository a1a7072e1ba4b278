package de.telnedor.coachyyplayer.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LifecycleExtensions {

    /**
     * The latest values of a and b as a pair, updated whenever either changes. Nothing is
     * emitted until both hold a value.
     */
    fun <A, B> merge(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> =
        MediatorLiveData<Pair<A, B>>().apply {
            val update = {
                val valueA = a.value
                val valueB = b.value
                if (valueA != null && valueB != null) {
                    value = valueA to valueB
                }
            }
            addSource(a) { update() }
            addSource(b) { update() }
        }
}
