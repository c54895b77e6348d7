/*
 * Holds typed references to the image view, no-connections text, progress bar and recycler view of
 * the fragment_collections layout, plus its root FrameLayout. Trees from inflate go through bind,
 * which looks up the four views by id and throws on the first one absent. A constructed binding
 * therefore has no null field.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

/**
 * View binding of fragment_collections.xml, written by hand: only the views that the code reads.
 */
public final class FragmentCollectionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView noConnectionsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCollectionsBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull TextView noConnectionsTextView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noConnectionsTextView = noConnectionsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflater does not add the view. The addView below runs only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionsBinding bind(@NonNull View rootView) {
    int id;
    // id records the view being looked up before each search, so a break leaves it at the first
    // absent one. If imageView is found and noConnectionsTextView is missing, the error names
    // noConnectionsTextView, and progressBar and recyclerView are never searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noConnectionsTextView;
      TextView noConnectionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast throws ClassCastException when the root
      // is not a FrameLayout.
      return new FragmentCollectionsBinding((FrameLayout) rootView, imageView, noConnectionsTextView, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name resolved from id, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
