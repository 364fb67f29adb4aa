/*
 * Shows one tab of the home screen as a single-column list built from the shared LocalData
 * singleton. newInstance stores the tab position in the arguments, onCreate reads it back, and
 * onViewCreated chooses which headers, unlock row and content items to show for that position
 * before handing the list to ItemListAdapter. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.calrerio.learnselfdefense.views.activities.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.HomeFragmentBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.server.data.model.items.HeaderItem
import com.calrerio.learnselfdefense.server.data.model.items.ListItem
import com.calrerio.learnselfdefense.server.data.model.items.UnlockItem

private const val POSITION_ARG = "position"

class HomeFragment : Fragment() {

    /**
     * Stays null when the fragment has no arguments, which sends it to the else branch in
     * onViewCreated.
     */
    private var position: Int? = null
    private var _binding: HomeFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Created in onCreate and filled in onViewCreated, so it must not be read before the view is
     * created.
     */
    private lateinit var listItems: ArrayList<ListItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listItems = ArrayList()
        arguments?.let {
            position = it.getInt(POSITION_ARG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A span count of 1 gives a plain vertical list.
        val gridLayoutManager = GridLayoutManager(requireActivity(), 1)
        binding.itemRecyclerView.setHasFixedSize(true)
        binding.itemRecyclerView.layoutManager = gridLayoutManager
        val items = LocalData.getInstance(requireContext()).currentItems
        val guides = LocalData.getInstance(requireContext()).guideItems
        val imageItems = LocalData.getInstance(requireContext()).imageItems
        val isPremium = LocalData.getInstance(requireContext()).isPremium

        // The host activity must implement ItemClickListener, or this cast throws
        // ClassCastException.
        val adapter = ItemListAdapter(requireContext(), activity as ItemListAdapter.ItemClickListener)
        when (position) {
            1 -> {
                // Takes the first half, rounded down: with 10 items it adds items 0 to 4.
                listItems.addAll(items.subList(0, items.size / 2))
                listItems.add(
                    0,
                    HeaderItem(getString(R.string.home_tab_videos_popular_title))
                )
                // The index is counted after the first header is inserted. With 10 items,
                // [H1,v0..v4] becomes [H1,v0,v1,v2,v3,H2,v4]. The list needs at least five entries
                // here, so items must hold 8 or more, or add throws IndexOutOfBoundsException.
                listItems.add(
                    5,
                    HeaderItem(getString(R.string.home_tab_videos_popular_subtitle))
                )
            }

            2 -> {
                if (!isPremium) listItems.add(UnlockItem())
                listItems.add(HeaderItem(getString(R.string.home_tab_videos_catchy_title)))
                listItems.addAll(imageItems)
            }

            3 -> {
                listItems.addAll(items)
                // Shuffles before the header is inserted, so the header always stays first, and
                // the order changes each time the view is built.
                listItems.shuffle()
                listItems.add(0, HeaderItem(getString(R.string.home_tab_videos_discover_title)))
            }

            else -> {
                if (!isPremium) listItems.add(UnlockItem())
                listItems.add(HeaderItem(getString(R.string.home_tab_videos_hot_title)))
                listItems.addAll(guides)
            }
        }

        adapter.itemList = listItems
        binding.itemRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        /**
         * Use this factory so that onCreate can find the position under POSITION_ARG.
         */
        fun newInstance(position: Int) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_ARG, position)
                }
            }
    }
}
