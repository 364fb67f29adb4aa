/*
 * Supplies the home pager with four pages, each a HomeFragment created from its position, 0 to 3.
 */
package com.calrerio.learnselfdefense.views.activities.home

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 4
    override fun createFragment(position: Int): Fragment = HomeFragment.newInstance(position)
}
