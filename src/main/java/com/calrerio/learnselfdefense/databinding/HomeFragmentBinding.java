/*
 * Gives typed access to the single RecyclerView of the home_fragment layout under a FrameLayout
 * root. inflate builds the tree and passes it to bind, which either finds the list by id or throws
 * with its resource name.
 */
package com.calrerio.learnselfdefense.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrerio.learnselfdefense.R;

public final class HomeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView itemRecyclerView;

    private HomeFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView itemRecyclerView) {
        this.rootView = rootView;
        this.itemRecyclerView = itemRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the required view if it is missing.
        int id;
        // With one lookup, a break here always leaves id on R.id.itemRecyclerView.
        missingId: {
            id = R.id.itemRecyclerView;
            RecyclerView itemRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (itemRecyclerView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new HomeFragmentBinding((FrameLayout) rootView, itemRecyclerView);
        }
        // The message then names itemRecyclerView's full resource name, so bind never returns
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
