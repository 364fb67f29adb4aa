/*
 * A dialog with two buttons. Review calls the host's review through ReviewResult and then closes.
 * Cancel closes without telling the host. Unlike PolicyFragment it keeps DialogFragment's default
 * of being cancelable, so back also closes it.
 */
package com.calrerio.learnselfdefense.views.dialogs.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrerio.learnselfdefense.databinding.ReviewFragmentBinding
import com.calrerio.learnselfdefense.utils.setSafeClickListener

/**
 * Asks for a review; Review hands over to the host, Cancel only closes.
 */
class ReviewFragment : DialogFragment() {
    private var _binding: ReviewFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ReviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement ReviewResult, or this cast throws ClassCastException.
        binding.reviewButton.setSafeClickListener {
            (activity as ReviewResult).review()
            // The dialog closes after the callback, and allowing state loss keeps a host that has
            // already saved its state from throwing.
            dismissAllowingStateLoss()
        }
        binding.cancelButton.setSafeClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface ReviewResult {
        fun review()
    }

    companion object {
        fun newInstance() = ReviewFragment()
    }
}
