/*
 * Holds typed references to six views of the fragment_about layout, three of them buttons, plus
 * its root FrameLayout. The three-argument inflate passes the new tree to bind. bind checks each
 * id in turn and throws with the resource name of the first one missing, so a built instance has
 * every field non-null.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavan.terracollageapp.R;

/**
 * View binding of fragment_about.xml, written by hand: only the views that the code reads.
 */
public final class FragmentAboutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aboutTextView;

  @NonNull
  public final Button buttonInstagram;

  @NonNull
  public final Button buttonTerraCollage;

  @NonNull
  public final Button buttonYoutube;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageView;

  private FragmentAboutBinding(@NonNull FrameLayout rootView, @NonNull TextView aboutTextView, @NonNull Button buttonInstagram, @NonNull Button buttonTerraCollage, @NonNull Button buttonYoutube, @NonNull LinearLayout container, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.aboutTextView = aboutTextView;
    this.buttonInstagram = buttonInstagram;
    this.buttonTerraCollage = buttonTerraCollage;
    this.buttonYoutube = buttonYoutube;
    this.container = container;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach; the returned root is not part of any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lends layout params, because attach is false. The root joins parent
    // below only on request, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first view not found.
    // Lookups follow field order: if buttonInstagram is missing, the four later views are never
    // searched and the message names buttonInstagram.
    missingId: {
      id = R.id.aboutTextView;
      TextView aboutTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutTextView == null) {
        break missingId;
      }

      id = R.id.buttonInstagram;
      Button buttonInstagram = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstagram == null) {
        break missingId;
      }

      id = R.id.buttonTerraCollage;
      Button buttonTerraCollage = ViewBindings.findChildViewById(rootView, id);
      if (buttonTerraCollage == null) {
        break missingId;
      }

      id = R.id.buttonYoutube;
      Button buttonYoutube = ViewBindings.findChildViewById(rootView, id);
      if (buttonYoutube == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentAboutBinding((FrameLayout) rootView, aboutTextView, buttonInstagram, buttonTerraCollage, buttonYoutube, container, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
