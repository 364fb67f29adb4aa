/*
 * Wraps an inflated settings_activity screen and exposes eleven of its views as fields: an app bar
 * with toolbar and title, the unlock button, and six LinearLayouts. The ConstraintLayout root
 * doubles as parentLayout. Both inflate overloads build the view and hand it to bind. bind looks
 * up every other field by id under the root in a fixed order and builds the holder only when all
 * are present. The first missing one is reported by resource name in a NullPointerException.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calrerio.learnselfdefense.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final LinearLayout moreAppsLayout;

  /**
   * Same object as the root returned by getRoot; it is not looked up separately.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final AppBarLayout settingsAppBarLayout;

  @NonNull
  public final Toolbar settingsToolbar;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView unlockButton;

  @NonNull
  public final LinearLayout unlockLayout;

  @NonNull
  public final LinearLayout vipSupportLayout;

  /**
   * Private, so instances exist only after bind has resolved all ten looked-up views.
   */
  private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerLayout, @NonNull LinearLayout moreAppsLayout,
      @NonNull ConstraintLayout parentLayout, @NonNull LinearLayout privacyLayout,
      @NonNull LinearLayout rateLayout, @NonNull AppBarLayout settingsAppBarLayout,
      @NonNull Toolbar settingsToolbar, @NonNull TextView textViewTitle, @NonNull TextView unlockButton,
      @NonNull LinearLayout unlockLayout, @NonNull LinearLayout vipSupportLayout) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.moreAppsLayout = moreAppsLayout;
    this.parentLayout = parentLayout;
    this.privacyLayout = privacyLayout;
    this.rateLayout = rateLayout;
    this.settingsAppBarLayout = settingsAppBarLayout;
    this.settingsToolbar = settingsToolbar;
    this.textViewTitle = textViewTitle;
    this.unlockButton = unlockButton;
    this.unlockLayout = unlockLayout;
    this.vipSupportLayout = vipSupportLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this screen's root; attaching via addView
    // when requested needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so that a missing view can be reported by name.
    int id;
    // Ten lookups run in field order, and each sets id first. After a break, id names the first
    // missing view: with rateLayout and unlockButton both absent, the message names rateLayout.
    missingId: {
      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.moreAppsLayout;
      LinearLayout moreAppsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreAppsLayout == null) {
        break missingId;
      }

      // parentLayout is the root itself, so it needs no lookup and cannot fail; id is not updated
      // here, and a root of another type throws ClassCastException.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.settingsAppBarLayout;
      AppBarLayout settingsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppBarLayout == null) {
        break missingId;
      }

      id = R.id.settingsToolbar;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The unlock list row also has a view with the unlockButton id; this lookup searches only
      // below this root, so it finds the one in this layout.
      id = R.id.unlockButton;
      TextView unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.unlockLayout;
      LinearLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      id = R.id.vipSupportLayout;
      LinearLayout vipSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipSupportLayout == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; parentLayout and the root are passed as the
      // same object.
      return new SettingsActivityBinding((ConstraintLayout) rootView, bannerLayout, moreAppsLayout,
          parentLayout, privacyLayout, rateLayout, settingsAppBarLayout, settingsToolbar,
          textViewTitle, unlockButton, unlockLayout, vipSupportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
