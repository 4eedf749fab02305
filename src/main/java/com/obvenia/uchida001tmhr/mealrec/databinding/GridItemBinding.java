/*
 * Binds one grid cell: a ConstraintLayout root holding a photo and three text views. inflate
 * builds the cell from the grid item layout, optionally adds it to a parent, and passes it to
 * bind. bind collects the four children in alphabetical order and throws for the first absent ID.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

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

import com.obvenia.uchida001tmhr.mealrec.R;

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bigDate;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView photo;

  private GridItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bigDate,
      @NonNull TextView category, @NonNull TextView date, @NonNull ImageView photo) {
    this.rootView = rootView;
    this.bigDate = bigDate;
    this.category = category;
    this.date = date;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToParent false gives the cell LayoutParams of the parent's type
   * while leaving the adding to the caller; true requires a non-null parent.
   */
  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // All four lookups must succeed; e.g. a layout lacking photo passes bigDate, category and date
    // and then throws with photo's resource name.
    missingId: {
      id = R.id.bigDate;
      TextView bigDate = ViewBindings.findChildViewById(rootView, id);
      if (bigDate == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after the lookups, so a root of another type throws
      // ClassCastException only once all four children are found.
      return new GridItemBinding((ConstraintLayout) rootView, bigDate, category, date, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
