/*
 * Wraps a pager-page layout whose ConstraintLayout root holds a large image, a memo text field
 * with its label, two PushButton views and two nested layouts, and exposes all seven as final
 * fields. Callers get an instance from an inflate overload, which inflates the page layout and
 * passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * looks up the seven children by id one after another. It either returns a holder with all of them
 * or throws on the first one that is absent.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.PushButton;
import com.obvenia.uchida001tmhr.mealrec.R;

public final class ViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextPopupMemo;

  @NonNull
  public final ImageView imageViewBigImage;

  @NonNull
  public final PushButton pushButtonBatsu;

  @NonNull
  public final PushButton pushButtonCheckMemo;

  @NonNull
  public final ConstraintLayout relativeLayoutButton;

  @NonNull
  public final LinearLayout relativeLayoutMemo;

  @NonNull
  public final TextView textViewPopupMemoLabel;

  private ViewPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextPopupMemo, @NonNull ImageView imageViewBigImage,
      @NonNull PushButton pushButtonBatsu, @NonNull PushButton pushButtonCheckMemo,
      @NonNull ConstraintLayout relativeLayoutButton,
      @NonNull LinearLayout relativeLayoutMemo, @NonNull TextView textViewPopupMemoLabel) {
    this.rootView = rootView;
    this.editTextPopupMemo = editTextPopupMemo;
    this.imageViewBigImage = imageViewBigImage;
    this.pushButtonBatsu = pushButtonBatsu;
    this.pushButtonCheckMemo = pushButtonCheckMemo;
    this.relativeLayoutButton = relativeLayoutButton;
    this.relativeLayoutMemo = relativeLayoutMemo;
    this.textViewPopupMemoLabel = textViewPopupMemoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // left to the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.editTextPopupMemo;
      EditText editTextPopupMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupMemo == null) {
        break missingId;
      }

      id = R.id.imageViewBigImage;
      ImageView imageViewBigImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBigImage == null) {
        break missingId;
      }

      id = R.id.pushButtonBatsu;
      PushButton pushButtonBatsu = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonBatsu == null) {
        break missingId;
      }

      id = R.id.pushButtonCheckMemo;
      PushButton pushButtonCheckMemo = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonCheckMemo == null) {
        break missingId;
      }

      // relativeLayoutButton is found as a ConstraintLayout and relativeLayoutMemo as a
      // LinearLayout. findChildViewById returns the view cast to the assigned type, so if the view
      // at that id has another type, the lookup throws ClassCastException instead of returning
      // null.
      id = R.id.relativeLayoutButton;
      ConstraintLayout relativeLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButton == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMemo;
      LinearLayout relativeLayoutMemo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMemo == null) {
        break missingId;
      }

      id = R.id.textViewPopupMemoLabel;
      TextView textViewPopupMemoLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupMemoLabel == null) {
        break missingId;
      }

      // Reaching this line means none of the seven lookups broke out, so every argument is
      // non-null. The root itself must be a ConstraintLayout, or the cast throws.
      return new ViewPagerItemBinding((ConstraintLayout) rootView, editTextPopupMemo,
          imageViewBigImage, pushButtonBatsu, pushButtonCheckMemo, relativeLayoutButton,
          relativeLayoutMemo, textViewPopupMemoLabel);
    }
    // Example: if only pushButtonCheckMemo is absent, id still holds R.id.pushButtonCheckMemo, and
    // the message names that entry even though the three earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
