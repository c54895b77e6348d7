/*
 * Holds typed references to the container, text view and image view of the
 * activity_terms_and_conditions layout, together with its root FrameLayout. A tree from inflate,
 * or one passed in by the caller, goes through bind. bind finds the three views by id and throws
 * if any is absent.
 */
package com.dravavan.terracollageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding of activity_terms_and_conditions.xml, written by hand: only the views that the code reads.
 */
public final class ActivityTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final ImageView imageView;

  private ActivityTermsAndConditionsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull TextView contentTextView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.container = container;
    this.contentTextView = contentTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false, so inflate never adds the view itself. The addView below does
    // that only on request, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the three lookups, so after a break it names the first view
    // not found. With container present and contentTextView absent, the search stops there and
    // imageView is never looked up.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Only reached when all three views exist; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new ActivityTermsAndConditionsBinding((FrameLayout) rootView, container, contentTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
