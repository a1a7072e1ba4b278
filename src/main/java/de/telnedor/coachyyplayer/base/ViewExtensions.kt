/*
 * Extension helpers for common view work: reading a ViewGroup's children as a list, adding
 * RecyclerView dividers, scrolling a ScrollView to its end, and selecting and styling tabs.
 */
package de.telnedor.coachyyplayer.base

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlin.collections.AbstractList

object ViewExtensions {

    /**
     * Each access returns a new list backed by the group, so size and items follow its current
     * children. indexOf gives -1 for a view that is not a child, which makes contains false.
     */
    val ViewGroup.children: List<View>
        get() =
            object : AbstractList<View>() {
                override val size: Int
                    get() = childCount

                override fun contains(element: View): Boolean = indexOf(element) >= 0
                override fun indexOf(element: View): Int = indexOfChild(element)
                override fun get(index: Int): View = getChildAt(index)
            }

    fun RecyclerView.addDivider() {
        // Anything but a linear layout manager yields -1
        val orientation = when ((layoutManager as? LinearLayoutManager)?.orientation) {
            LinearLayoutManager.HORIZONTAL -> DividerItemDecoration.HORIZONTAL
            LinearLayoutManager.VERTICAL -> DividerItemDecoration.VERTICAL
            else -> -1
        }
        addItemDecoration(DividerItemDecoration(context, orientation))
    }

    fun ScrollView.scrollToBottom() {
        // Target y is the last child's bottom plus bottom padding minus the viewport height; for
        // example, 1500 + 20 - 800 = 720. last() throws if the ScrollView has no child.
        smoothScrollTo(0, children.last().bottom + paddingBottom - height)
    }

    fun TabLayout.select(index: Int) {
        selectTab(getTabAt(index))
    }

    fun TabLayout.Tab.applyTextStyle(style: Int) {
        // Rebuilds the text as a plain string with one span covering all of it, for example
        // Typeface.BOLD. Spans already on the text are lost because toString drops them.
        text = SpannableString(this.text.toString()).apply {
            setSpan(StyleSpan(style), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
