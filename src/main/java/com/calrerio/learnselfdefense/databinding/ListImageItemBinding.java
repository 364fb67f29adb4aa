/*
 * Wraps an inflated list_image_item card and exposes its thumbnail ImageView; both inflate
 * overloads end in bind, which checks that the thumbnail exists under the root before building the
 * holder and otherwise throws with the missing id's resource name.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class ListImageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView thumbnailImageView;

  private ListImageItemBinding(@NonNull CardView rootView,
      @NonNull ImageView thumbnailImageView) {
    this.rootView = rootView;
    this.thumbnailImageView = thumbnailImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the returned view stays the card; a true attachToParent then
    // adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListImageItemBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.thumbnailImageView;
      ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new ListImageItemBinding((CardView) rootView, thumbnailImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
