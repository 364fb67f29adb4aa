/*
 * Wraps an inflated policy_fragment view with a RelativeLayout root and exposes its two TextView
 * buttons, agreeButton and viewButton. bind finds both under the root in order and builds the
 * holder only when both exist. Otherwise it throws an exception naming the first missing id.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class PolicyFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView viewButton;

  private PolicyFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreeButton,
      @NonNull TextView viewButton) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PolicyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PolicyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the result is the policy root; adding it to parent
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.policy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyFragmentBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // agreeButton is looked up first, so it is the one reported if both buttons are missing.
    missingId: {
      id = R.id.agreeButton;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.viewButton;
      TextView viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root.
      return new PolicyFragmentBinding((RelativeLayout) rootView, agreeButton, viewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
