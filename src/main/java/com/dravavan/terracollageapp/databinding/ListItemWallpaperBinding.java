/*
 * Gives typed access to the views of the list_item_wallpaper layout: a container plus six view
 * kinds (tile layout, favorite button, image view, image icon, video icon, progress bar), four of
 * each, suffixed 1 to 4. Both inflate variants build the view tree and pass it to bind. bind
 * resolves all twenty-five children by id in a fixed order and throws NullPointerException naming
 * the first absent one. Unlike ListItemCollectionsBinding, container here is found by id through
 * ViewBindings.findChildViewById instead of by casting the root, so it need not be the root. The
 * object holds only final references and does nothing after construction.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

public final class ListItemWallpaperBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout only when it constructs the object, after every id
   * lookup. A root of another type therefore throws ClassCastException only if no required view is
   * missing; otherwise the missing-view error comes first.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.container among the root's descendants, so it is a view distinct from the root
   * and must carry that id in the layout.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Each numbered field here and below is bound from the id of exactly the same name. Nothing in
   * this class links same-numbered fields, so grouping them by suffix is up to callers.
   */
  @NonNull
  public final ImageButton favoriteButton1;

  @NonNull
  public final ImageButton favoriteButton2;

  @NonNull
  public final ImageButton favoriteButton3;

  @NonNull
  public final ImageButton favoriteButton4;

  @NonNull
  public final ImageView imageIcon1;

  @NonNull
  public final ImageView imageIcon2;

  @NonNull
  public final ImageView imageIcon3;

  @NonNull
  public final ImageView imageIcon4;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  /**
   * The tile fields are typed ConstraintLayout. findChildViewById returns its result under the
   * declared type, so a view with this id of another class throws ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout tile1;

  @NonNull
  public final ConstraintLayout tile2;

  @NonNull
  public final ConstraintLayout tile3;

  @NonNull
  public final ConstraintLayout tile4;

  @NonNull
  public final ImageView videoIcon1;

  @NonNull
  public final ImageView videoIcon2;

  @NonNull
  public final ImageView videoIcon3;

  @NonNull
  public final ImageView videoIcon4;

  /**
   * Private, so instances come only from bind, which reaches this call only after all twenty-five
   * lookups returned non-null views.
   */
  private ListItemWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageButton favoriteButton1,
      @NonNull ImageButton favoriteButton2, @NonNull ImageButton favoriteButton3,
      @NonNull ImageButton favoriteButton4, @NonNull ImageView imageIcon1,
      @NonNull ImageView imageIcon2, @NonNull ImageView imageIcon3, @NonNull ImageView imageIcon4,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ProgressBar progressBar1,
      @NonNull ProgressBar progressBar2, @NonNull ProgressBar progressBar3,
      @NonNull ProgressBar progressBar4, @NonNull ConstraintLayout tile1,
      @NonNull ConstraintLayout tile2, @NonNull ConstraintLayout tile3,
      @NonNull ConstraintLayout tile4, @NonNull ImageView videoIcon1, @NonNull ImageView videoIcon2,
      @NonNull ImageView videoIcon3, @NonNull ImageView videoIcon4) {
    this.rootView = rootView;
    this.container = container;
    this.favoriteButton1 = favoriteButton1;
    this.favoriteButton2 = favoriteButton2;
    this.favoriteButton3 = favoriteButton3;
    this.favoriteButton4 = favoriteButton4;
    this.imageIcon1 = imageIcon1;
    this.imageIcon2 = imageIcon2;
    this.imageIcon3 = imageIcon3;
    this.imageIcon4 = imageIcon4;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.tile1 = tile1;
    this.tile2 = tile2;
    this.tile3 = tile3;
    this.tile4 = tile4;
    this.videoIcon1 = videoIcon1;
    this.videoIcon2 = videoIcon2;
    this.videoIcon3 = videoIcon3;
    this.videoIcon4 = videoIcon4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only shapes the layout params.
    // Attaching, when requested, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWallpaperBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup returns null and the block is left, id still
    // names the absent view used in the exception message.
    int id;
    missingId: {
      // Order is container, favorite buttons, image icons, image views, progress bars, tiles, then
      // video icons. If favoriteButton3 and tile2 are both missing, the message names
      // favoriteButton3, because it is checked first.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.favoriteButton1;
      ImageButton favoriteButton1 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton1 == null) {
        break missingId;
      }

      id = R.id.favoriteButton2;
      ImageButton favoriteButton2 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton2 == null) {
        break missingId;
      }

      id = R.id.favoriteButton3;
      ImageButton favoriteButton3 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton3 == null) {
        break missingId;
      }

      id = R.id.favoriteButton4;
      ImageButton favoriteButton4 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton4 == null) {
        break missingId;
      }

      id = R.id.imageIcon1;
      ImageView imageIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon1 == null) {
        break missingId;
      }

      id = R.id.imageIcon2;
      ImageView imageIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon2 == null) {
        break missingId;
      }

      id = R.id.imageIcon3;
      ImageView imageIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon3 == null) {
        break missingId;
      }

      id = R.id.imageIcon4;
      ImageView imageIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon4 == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progressBar4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.tile1;
      ConstraintLayout tile1 = ViewBindings.findChildViewById(rootView, id);
      if (tile1 == null) {
        break missingId;
      }

      id = R.id.tile2;
      ConstraintLayout tile2 = ViewBindings.findChildViewById(rootView, id);
      if (tile2 == null) {
        break missingId;
      }

      id = R.id.tile3;
      ConstraintLayout tile3 = ViewBindings.findChildViewById(rootView, id);
      if (tile3 == null) {
        break missingId;
      }

      id = R.id.tile4;
      ConstraintLayout tile4 = ViewBindings.findChildViewById(rootView, id);
      if (tile4 == null) {
        break missingId;
      }

      id = R.id.videoIcon1;
      ImageView videoIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon1 == null) {
        break missingId;
      }

      id = R.id.videoIcon2;
      ImageView videoIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon2 == null) {
        break missingId;
      }

      id = R.id.videoIcon3;
      ImageView videoIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon3 == null) {
        break missingId;
      }

      id = R.id.videoIcon4;
      ImageView videoIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon4 == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out of the block.
      return new ListItemWallpaperBinding((ConstraintLayout) rootView, container, favoriteButton1,
          favoriteButton2, favoriteButton3, favoriteButton4, imageIcon1, imageIcon2, imageIcon3,
          imageIcon4, imageView1, imageView2, imageView3, imageView4, progressBar1, progressBar2,
          progressBar3, progressBar4, tile1, tile2, tile3, tile4, videoIcon1, videoIcon2,
          videoIcon3, videoIcon4);
    }
    // The numeric id is converted to its full resource name, so the message names the exact id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
