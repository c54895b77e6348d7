/*
 * Holds typed references to five views of the fragment_favorite layout, plus its root FrameLayout:
 * an image view, three text views and a recycler view. inflate passes the new tree to bind, which
 * finds each view by id in field order and throws on the first one missing. Every public field of
 * a built instance is therefore non-null.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

/**
 * View binding of fragment_favorite.xml, written by hand: only the views that the code reads.
 */
public final class FragmentFavoriteBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout and reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView noFavoritesTextView;

  @NonNull
  public final TextView noPro;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private FragmentFavoriteBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull TextView noFavoritesTextView, @NonNull TextView noPro, @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noFavoritesTextView = noFavoritesTextView;
    this.noPro = noPro;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false in this call, so the root is added to parent below only on request, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id at the first absent view. If noPro is
    // the only missing view, imageView and noFavoritesTextView are found, the block is left at
    // noPro, and the message names it.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noFavoritesTextView;
      TextView noFavoritesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noFavoritesTextView == null) {
        break missingId;
      }

      id = R.id.noPro;
      TextView noPro = ViewBindings.findChildViewById(rootView, id);
      if (noPro == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentFavoriteBinding((FrameLayout) rootView, imageView, noFavoritesTextView, noPro, recyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
