/*
 * Gives typed, direct access to the views of the home_activity layout: the toolbar, tab strip,
 * ViewPager2, settings button and banner container. inflate builds the view tree and passes it to
 * bind. bind finds each required child by id in a fixed order and either constructs the instance
 * or throws, naming the first missing id. Because the private constructor is reached only from
 * bind, all fields are non-null on any instance. The root is a RelativeLayout, and the
 * CoordinatorLayout is a child found by id, not the root.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calrerio.learnselfdefense.R;

public final class HomeActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; it has no separate public field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout bannerLayout;

    /**
     * A descendant found by id, unlike the root, so its absence makes bind throw.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AppBarLayout homeAppBarLayout;

    @NonNull
    public final TabLayout homeTabLayout;

    @NonNull
    public final Toolbar homeToolbar;

    @NonNull
    public final ViewPager2 itemsViewPager;

    @NonNull
    public final ImageView settingsButton;

    @NonNull
    public final TextView textViewTitle;

    /**
     * Only bind calls this, once all eight lookups have returned views.
     */
    private HomeActivityBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bannerLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout homeAppBarLayout,
            @NonNull TabLayout homeTabLayout, @NonNull Toolbar homeToolbar,
            @NonNull ViewPager2 itemsViewPager, @NonNull ImageView settingsButton,
            @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.bannerLayout = bannerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.homeAppBarLayout = homeAppBarLayout;
        this.homeTabLayout = homeTabLayout;
        this.homeToolbar = homeToolbar;
        this.itemsViewPager = itemsViewPager;
        this.settingsButton = settingsButton;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here; attaching happens in the next
        // step.
        View root = inflater.inflate(R.layout.home_activity, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is set before each lookup, so after a break it holds the id of the view that was not
        // found. The first missing view in this order is the one reported.
        missingId: {
            id = R.id.bannerLayout;
            LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.homeAppBarLayout;
            AppBarLayout homeAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeAppBarLayout == null) {
                break missingId;
            }

            id = R.id.homeTabLayout;
            TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeTabLayout == null) {
                break missingId;
            }

            id = R.id.homeToolbar;
            Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (homeToolbar == null) {
                break missingId;
            }

            id = R.id.itemsViewPager;
            ViewPager2 itemsViewPager = ViewBindings.findChildViewById(rootView, id);
            if (itemsViewPager == null) {
                break missingId;
            }

            id = R.id.settingsButton;
            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException, even
            // though every child was found.
            return new HomeActivityBinding((RelativeLayout) rootView, bannerLayout,
                    coordinatorLayout, homeAppBarLayout, homeTabLayout, homeToolbar, itemsViewPager,
                    settingsButton, textViewTitle);
        }
        // Example: if bannerLayout is absent, the very first check breaks out, id is
        // R.id.bannerLayout, and the message carries its full name in the form
        // package:id/bannerLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
