/*
 * Gives typed access to the views of the list_item_collections layout, so callers skip repeated
 * lookups. Both inflate variants build the view tree and pass it to bind. bind casts the root to
 * ConstraintLayout, then looks up eight required children by id in a fixed order and throws on the
 * first one absent. The object holds only final references and does nothing after construction.
 * The root and container fields refer to the same ConstraintLayout, and getRoot returns the view
 * to display or attach.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

public final class ListItemCollectionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so a layout whose root is
   * another type fails with a ClassCastException before any id is checked.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root here instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView imageCountTextView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView videoCountTextView;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Private, so instances come only from bind, which passes an argument only after its lookup
   * returned non-null.
   */
  private ListItemCollectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView descriptionTextView,
      @NonNull TextView imageCountTextView, @NonNull ImageView imageIcon,
      @NonNull ImageView imageView, @NonNull TextView nameTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView videoCountTextView,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionTextView = descriptionTextView;
    this.imageCountTextView = imageCountTextView;
    this.imageIcon = imageIcon;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.videoCountTextView = videoCountTextView;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so parent only supplies matching layout params and attaching happens
    // below; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCollectionsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup returns null and the labeled block is left, id
    // still names the view that was not found.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.descriptionTextView;
      // Lookups run in this order, so if both descriptionTextView and videoIcon are missing, only
      // descriptionTextView is reported.
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.imageCountTextView;
      TextView imageCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageCountTextView == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoCountTextView;
      TextView videoCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoCountTextView == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new ListItemCollectionsBinding((ConstraintLayout) rootView, container,
          descriptionTextView, imageCountTextView, imageIcon, imageView, nameTextView, progressBar,
          videoCountTextView, videoIcon);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
