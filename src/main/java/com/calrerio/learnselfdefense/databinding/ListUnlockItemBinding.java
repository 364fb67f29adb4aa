/*
 * Wraps an inflated list_unlock_item row whose root LinearLayout also serves as unlockLayout, and
 * exposes the unlock TextView; bind looks up only that text view, since the layout field is the
 * root itself.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class ListUnlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unlockButton;

  @NonNull
  public final LinearLayout unlockLayout;

  private ListUnlockItemBinding(@NonNull LinearLayout rootView, @NonNull TextView unlockButton,
      @NonNull LinearLayout unlockLayout) {
    this.rootView = rootView;
    this.unlockButton = unlockButton;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUnlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUnlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the row root, not parent, is what bind receives; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.list_unlock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUnlockItemBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // Only unlockButton is searched for, so it is the only id the error path can report.
    missingId: {
      id = R.id.unlockButton;
      TextView unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // unlockLayout is the root itself rather than a child lookup, so it cannot be missing, and
      // getRoot and unlockLayout return the same object; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout unlockLayout = (LinearLayout) rootView;

      return new ListUnlockItemBinding((LinearLayout) rootView, unlockButton, unlockLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
