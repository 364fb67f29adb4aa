/*
 * A consent dialog whose two buttons report to the host activity through PolicyResult. Agree calls
 * agreePolicy and then closes the dialog. View calls viewPolicy and leaves the dialog open. The
 * binding exists only from onCreateView to onDestroyView, and onCreate switches cancellation off
 * before the dialog is shown.
 */
package com.calrerio.learnselfdefense.views.dialogs.privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrerio.learnselfdefense.databinding.PolicyFragmentBinding
import com.calrerio.learnselfdefense.utils.setSafeClickListener

/**
 * Privacy policy consent. Loading cannot go on without it, so the dialog is not cancelable.
 */
class PolicyFragment : DialogFragment() {
    private var _binding: PolicyFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; read outside that window, it throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PolicyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement PolicyResult, or these casts throw
        // ClassCastException.
        binding.agreeButton.setSafeClickListener {
            (activity as PolicyResult).agreePolicy()
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where dismiss would throw.
            dismissAllowingStateLoss()
        }
        // The dialog stays while the policy page is shown.
        binding.viewButton.setSafeClickListener {
            (activity as PolicyResult).viewPolicy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface PolicyResult {
        fun agreePolicy()
        fun viewPolicy()
    }

    companion object {
        fun newInstance() = PolicyFragment()
    }
}
