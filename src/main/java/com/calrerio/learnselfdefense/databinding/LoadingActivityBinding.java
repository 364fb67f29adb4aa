/*
 * Wraps an inflated loading_activity screen whose FrameLayout root holds a second FrameLayout and
 * a Lottie animation view, exposing both as fields. inflate feeds the new root to bind. bind looks
 * each child up by id and builds the holder only if both are found; otherwise it throws, naming
 * the first missing id.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calrerio.learnselfdefense.R;

public final class LoadingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LottieAnimationView loadingAnimationView;

  private LoadingActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull LottieAnimationView loadingAnimationView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.loadingAnimationView = loadingAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and carries no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the FrameLayout root; attaching through addView
    // when asked requires a non-null parent.
    View root = inflater.inflate(R.layout.loading_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingActivityBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    missingId: {
      // frameLayout is looked up below the root by id, so it is a separate view from rootView even
      // though both are FrameLayouts.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.loadingAnimationView;
      LottieAnimationView loadingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimationView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; otherwise the cast throws.
      return new LoadingActivityBinding((FrameLayout) rootView, frameLayout, loadingAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
