/*
 * Gives typed access to the views of the list_item_youtube layout: two text views, three image
 * views and the root container. Both inflate variants build the tree and delegate to bind. bind
 * casts the root to ConstraintLayout, then checks five children by id in a fixed order and throws
 * NullPointerException naming the first missing one. As in ListItemCollectionsBinding, container
 * and rootView refer to the same object.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

public final class ListItemYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the cast root here, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView8k;

  @NonNull
  public final ImageView imageViewThumbNail;

  @NonNull
  public final TextView watchNow;

  @NonNull
  public final TextView youtubeCommunity;

  @NonNull
  public final ImageView youtubeIcon;

  /**
   * Private, so every instance comes from bind with all references already checked non-null.
   */
  private ListItemYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageView8k,
      @NonNull ImageView imageViewThumbNail, @NonNull TextView watchNow,
      @NonNull TextView youtubeCommunity, @NonNull ImageView youtubeIcon) {
    this.rootView = rootView;
    this.container = container;
    this.imageView8k = imageView8k;
    this.imageViewThumbNail = imageViewThumbNail;
    this.watchNow = watchNow;
    this.youtubeCommunity = youtubeCommunity;
    this.youtubeIcon = youtubeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout_ attributes on the root are not resolved and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params. Attaching happens through addView below,
    // so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.list_item_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemYoutubeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it identifies which view was missing.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageView8k;
      // Order is imageView8k, imageViewThumbNail, watchNow, youtubeCommunity, youtubeIcon; only
      // the first absent one is reported.
      ImageView imageView8k = ViewBindings.findChildViewById(rootView, id);
      if (imageView8k == null) {
        break missingId;
      }

      id = R.id.imageViewThumbNail;
      ImageView imageViewThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbNail == null) {
        break missingId;
      }

      id = R.id.watchNow;
      TextView watchNow = ViewBindings.findChildViewById(rootView, id);
      if (watchNow == null) {
        break missingId;
      }

      id = R.id.youtubeCommunity;
      TextView youtubeCommunity = ViewBindings.findChildViewById(rootView, id);
      if (youtubeCommunity == null) {
        break missingId;
      }

      id = R.id.youtubeIcon;
      ImageView youtubeIcon = ViewBindings.findChildViewById(rootView, id);
      if (youtubeIcon == null) {
        break missingId;
      }

      return new ListItemYoutubeBinding((ConstraintLayout) rootView, container, imageView8k,
          imageViewThumbNail, watchNow, youtubeCommunity, youtubeIcon);
    }
    // getResourceName gives the full name of the id, so the error points at the exact view id
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
