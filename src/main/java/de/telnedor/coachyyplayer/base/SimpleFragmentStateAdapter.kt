/*
 * Serves ViewPager2 pages from a list of pairs, each holding a string resource id for the tab
 * title and a factory for that page's fragment. bind links a TabLayout so that tab i shows the
 * title of entry i.
 */
package de.telnedor.coachyyplayer.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class SimpleFragmentStateAdapter(
    activity: FragmentActivity,
    private val tabs: List<Pair<Int, () -> Fragment>>
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = tabs.size

    /**
     * The factory runs whenever the adapter needs a new page, so it should return a new fragment
     * each time.
     */
    override fun createFragment(position: Int) = tabs[position].second.invoke()

    fun bind(tabLayout: TabLayout, viewPager: ViewPager2) =
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
}
