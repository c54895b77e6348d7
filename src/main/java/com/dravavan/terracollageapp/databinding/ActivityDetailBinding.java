/*
 * Holds typed references to eight views of the activity_detail layout, plus its root FrameLayout;
 * the views include a SurfaceView, two buttons and a progress bar. inflate builds the tree and
 * hands it to bind, which finds each view by id and throws on the first one missing. An instance
 * therefore exists only with all fields set, and the root is reached through getRoot.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

/**
 * View binding of activity_detail.xml, written by hand: only the views that the code reads.
 */
public final class ActivityDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout. It is kept private and exposed through getRoot,
   * as the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button setWallpaperButton;

  @NonNull
  public final TextView textViewDownloading;

  @NonNull
  public final SurfaceView videoView;

  private ActivityDetailBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageButton favoriteButton, @NonNull ImageView imageView, @NonNull TextView nameTextView, @NonNull ProgressBar progressBar, @NonNull Button setWallpaperButton, @NonNull TextView textViewDownloading, @NonNull SurfaceView videoView) {
    this.rootView = rootView;
    this.container = container;
    this.favoriteButton = favoriteButton;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.setWallpaperButton = setWallpaperButton;
    this.textViewDownloading = textViewDownloading;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call. The root is added by hand below only on request, so a
    // null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break leaves id at the first absent view. The search
    // order decides what the error reports: if both favoriteButton and videoView are missing, only
    // favoriteButton is named, because the block is left at its check.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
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

      id = R.id.setWallpaperButton;
      Button setWallpaperButton = ViewBindings.findChildViewById(rootView, id);
      if (setWallpaperButton == null) {
        break missingId;
      }

      id = R.id.textViewDownloading;
      TextView textViewDownloading = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloading == null) {
        break missingId;
      }

      id = R.id.videoView;
      SurfaceView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all eight views were found; the cast throws ClassCastException when the
      // root is not a FrameLayout.
      return new ActivityDetailBinding((FrameLayout) rootView, container, favoriteButton, imageView, nameTextView, progressBar, setWallpaperButton, textViewDownloading, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name resolved from id, not the bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
