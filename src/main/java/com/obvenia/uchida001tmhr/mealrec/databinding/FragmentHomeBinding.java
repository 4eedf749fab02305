/*
 * Wraps the home fragment layout, exposing its ConstraintLayout root together with a second
 * ConstraintLayout, a TextView, a GridView and an AppCompat SearchView. inflate builds
 * R.layout.fragment_home and passes the tree to bind. bind resolves the four children in order and
 * returns a binding only when all lookups succeed. constraintLayoutHome is not looked up: it is
 * the root itself, so it and getRoot() return the same object.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutHome;

  @NonNull
  public final ConstraintLayout constraintLayoutSearch;

  @NonNull
  public final TextView focusDummy;

  @NonNull
  public final GridView gridViewPhoto;

  @NonNull
  public final SearchView searchViewHome;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutHome,
      @NonNull ConstraintLayout constraintLayoutSearch, @NonNull TextView focusDummy,
      @NonNull GridView gridViewPhoto, @NonNull SearchView searchViewHome) {
    this.rootView = rootView;
    this.constraintLayoutHome = constraintLayoutHome;
    this.constraintLayoutSearch = constraintLayoutSearch;
    this.focusDummy = focusDummy;
    this.gridViewPhoto = gridViewPhoto;
    this.searchViewHome = searchViewHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; with attachToParent true the root is added by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child id is checked.
      ConstraintLayout constraintLayoutHome = (ConstraintLayout) rootView;

      id = R.id.constraintLayoutSearch;
      ConstraintLayout constraintLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSearch == null) {
        break missingId;
      }

      id = R.id.focusDummy;
      TextView focusDummy = ViewBindings.findChildViewById(rootView, id);
      if (focusDummy == null) {
        break missingId;
      }

      id = R.id.gridViewPhoto;
      GridView gridViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gridViewPhoto == null) {
        break missingId;
      }

      id = R.id.searchViewHome;
      // The generic lookup casts on assignment, so a view of another class at this id, such as a
      // platform android.widget.SearchView, throws ClassCastException instead of breaking out.
      SearchView searchViewHome = ViewBindings.findChildViewById(rootView, id);
      if (searchViewHome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, constraintLayoutHome,
          constraintLayoutSearch, focusDummy, gridViewPhoto, searchViewHome);
    }
    // Reached only by a break, with id naming the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
