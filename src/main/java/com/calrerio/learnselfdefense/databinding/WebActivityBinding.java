/*
 * Wraps an inflated web_activity screen and exposes its app bar, toolbar, WebView and title
 * TextView as fields. inflate builds the ConstraintLayout root and passes it to bind. bind looks
 * each of the four children up by id in turn and builds the holder only if all are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calrerio.learnselfdefense.R;

public final class WebActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout detailAppBarLayout;

  @NonNull
  public final Toolbar detailToolbar;

  @NonNull
  public final WebView localWebView;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private: only bind creates instances, after all four lookups have succeeded.
   */
  private WebActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout detailAppBarLayout, @NonNull Toolbar detailToolbar,
      @NonNull WebView localWebView, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.detailAppBarLayout = detailAppBarLayout;
    this.detailToolbar = detailToolbar;
    this.localWebView = localWebView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is this screen's own root; a true attachToParent
    // then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // Lookup order is app bar, toolbar, web view, title. If the toolbar and web view are both
    // missing, id still holds detailToolbar's, and that is reported.
    missingId: {
      id = R.id.detailAppBarLayout;
      AppBarLayout detailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.detailToolbar;
      Toolbar detailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailToolbar == null) {
        break missingId;
      }

      id = R.id.localWebView;
      WebView localWebView = ViewBindings.findChildViewById(rootView, id);
      if (localWebView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new WebActivityBinding((ConstraintLayout) rootView, detailAppBarLayout, detailToolbar,
          localWebView, textViewTitle);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
