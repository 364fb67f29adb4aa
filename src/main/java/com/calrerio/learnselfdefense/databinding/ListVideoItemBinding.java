/*
 * Wraps an inflated list_video_item card and exposes its thumbnail image and title text as fields.
 * inflate creates the card and hands it to bind. bind finds both children under the root in turn
 * and builds the holder only if both exist; otherwise it throws with the name of the first one
 * missing.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class ListVideoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView thumbnailImageView;

  @NonNull
  public final TextView titleTextView;

  private ListVideoItemBinding(@NonNull CardView rootView, @NonNull ImageView thumbnailImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the card is the returned view; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVideoItemBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // The thumbnail is checked before the title, so if both are absent the message names
    // thumbnailImageView.
    missingId: {
      id = R.id.thumbnailImageView;
      ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a CardView; another root type fails this cast.
      return new ListVideoItemBinding((CardView) rootView, thumbnailImageView, titleTextView);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
