/*
 * Wraps an inflated review_fragment view and exposes its cancel and review TextViews and its
 * Lottie rateAnimation as fields. Both inflate overloads build the view and pass it to bind. bind
 * looks up the three children by id in turn and builds the holder only when all are found. The
 * first missing one ends in a NullPointerException carrying its resource name.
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

import com.airbnb.lottie.LottieAnimationView;
import com.calrerio.learnselfdefense.R;

public final class ReviewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LottieAnimationView rateAnimation;

  @NonNull
  public final TextView reviewButton;

  private ReviewFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelButton,
      @NonNull LottieAnimationView rateAnimation, @NonNull TextView reviewButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.rateAnimation = rateAnimation;
    this.reviewButton = reviewButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the returned view is the fragment's own root; when attachToParent
    // is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.review_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewFragmentBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // The order is cancelButton, rateAnimation, reviewButton. If rateAnimation and reviewButton
    // are both absent, id is left at rateAnimation's, and that is the one named.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.rateAnimation;
      LottieAnimationView rateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rateAnimation == null) {
        break missingId;
      }

      id = R.id.reviewButton;
      TextView reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ReviewFragmentBinding((RelativeLayout) rootView, cancelButton, rateAnimation,
          reviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
