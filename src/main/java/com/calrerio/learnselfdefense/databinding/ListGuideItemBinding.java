/*
 * Wraps one inflated list_guide_item card and hands its five child views to callers as typed
 * fields, so they need not look each view up themselves. Both inflate overloads end in bind. bind
 * looks up each required child by id under the root and builds the holder only when every one is
 * found. A missing view ends in an exception naming its id. The fields are final, so the holder
 * keeps the views it was built with.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class ListGuideItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView lockedContentTextView;

  @NonNull
  public final LinearLayout lockedLayout;

  @NonNull
  public final TextView lockedTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private ListGuideItemBinding(@NonNull CardView rootView, @NonNull TextView contentTextView,
      @NonNull TextView lockedContentTextView, @NonNull LinearLayout lockedLayout,
      @NonNull TextView lockedTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.lockedContentTextView = lockedContentTextView;
    this.lockedLayout = lockedLayout;
    this.lockedTitleTextView = lockedTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the layout's root attributes are resolved against it, but always with
    // attach false; attaching is done separately below, so the returned view is the inflated card
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.list_guide_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGuideItemBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // Each lookup sets id first and breaks out on null, so after the block id holds the first
    // missing view's id. Lookups run in field order, so if contentTextView and titleTextView are
    // both absent, only contentTextView is reported.
    missingId: {
      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.lockedContentTextView;
      TextView lockedContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockedContentTextView == null) {
        break missingId;
      }

      id = R.id.lockedLayout;
      LinearLayout lockedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockedLayout == null) {
        break missingId;
      }

      id = R.id.lockedTitleTextView;
      TextView lockedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockedTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; any other root type fails here with
      // ClassCastException.
      return new ListGuideItemBinding((CardView) rootView, contentTextView, lockedContentTextView,
          lockedLayout, lockedTitleTextView, titleTextView);
    }
    // Reached only by a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
