/*
 * Feeds a fixed, prebuilt list of fragments to a ViewPager2. The page count is the list size, and
 * page N is the fragment at index N.
 */
package app.font.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentsPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private var fragments: List<Fragment>
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Used from a host fragment. It takes that fragment's child FragmentManager and its own
     * lifecycle, so the pages belong to the host fragment.
     */
    constructor(fm: Fragment, fragments: List<Fragment>) : this(
        fm.childFragmentManager,
        fm.lifecycle,
        fragments
    )

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance rather than building a new one, so the list must hold one entry
     * per page.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
