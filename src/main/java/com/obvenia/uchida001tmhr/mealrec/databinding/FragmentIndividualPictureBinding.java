/*
 * Wraps the individual-picture fragment layout and exposes ten child views: an EditText, a
 * ZoomImageView, three PushButtons, two container layouts, an AppCompatSpinner and two TextViews.
 * inflate builds R.layout.fragment_individual_picture and passes it to bind. bind resolves each
 * child by id in field order and constructs the binding only once every lookup is non-null.
 * ZoomImageView and PushButton are app classes, so the layout must place views of those classes or
 * their subclasses at the matching ids. The first missing id stops binding with a
 * NullPointerException that names it.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.PushButton;
import com.obvenia.uchida001tmhr.mealrec.R;
import com.obvenia.uchida001tmhr.mealrec.ui.home.ZoomImageView;

public final class FragmentIndividualPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextIndividualPictureMemo;

  @NonNull
  public final ZoomImageView imageViewBigImage;

  @NonNull
  public final PushButton pushButtonBatsu;

  @NonNull
  public final PushButton pushButtonCheckMemo;

  @NonNull
  public final PushButton pushButtonHealthLog;

  /**
   * Field types follow the view classes at these ids: this one is a ConstraintLayout and
   * relativeLayoutMemo a LinearLayout, whatever their names say.
   */
  @NonNull
  public final ConstraintLayout relativeLayoutButton;

  @NonNull
  public final LinearLayout relativeLayoutMemo;

  @NonNull
  public final AppCompatSpinner spinnerIndividualPictureCategory;

  @NonNull
  public final TextView textViewIndividualDate;

  @NonNull
  public final TextView textViewPopupMemoLabel;

  /**
   * Parameters are passed by position from bind; three PushButtons and two TextViews share types,
   * so a swap in the call order would still compile while wiring the wrong views.
   */
  private FragmentIndividualPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextIndividualPictureMemo, @NonNull ZoomImageView imageViewBigImage,
      @NonNull PushButton pushButtonBatsu, @NonNull PushButton pushButtonCheckMemo,
      @NonNull PushButton pushButtonHealthLog, @NonNull ConstraintLayout relativeLayoutButton,
      @NonNull LinearLayout relativeLayoutMemo,
      @NonNull AppCompatSpinner spinnerIndividualPictureCategory,
      @NonNull TextView textViewIndividualDate, @NonNull TextView textViewPopupMemoLabel) {
    this.rootView = rootView;
    this.editTextIndividualPictureMemo = editTextIndividualPictureMemo;
    this.imageViewBigImage = imageViewBigImage;
    this.pushButtonBatsu = pushButtonBatsu;
    this.pushButtonCheckMemo = pushButtonCheckMemo;
    this.pushButtonHealthLog = pushButtonHealthLog;
    this.relativeLayoutButton = relativeLayoutButton;
    this.relativeLayoutMemo = relativeLayoutMemo;
    this.spinnerIndividualPictureCategory = spinnerIndividualPictureCategory;
    this.textViewIndividualDate = textViewIndividualDate;
    this.textViewPopupMemoLabel = textViewPopupMemoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndividualPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndividualPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching; with attachToParent true, addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_individual_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndividualPictureBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.editTextIndividualPictureMemo;
      EditText editTextIndividualPictureMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextIndividualPictureMemo == null) {
        break missingId;
      }

      id = R.id.imageViewBigImage;
      // The view found at this id is cast to ZoomImageView on assignment, so a view of another
      // class there throws ClassCastException rather than breaking out.
      ZoomImageView imageViewBigImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBigImage == null) {
        break missingId;
      }

      id = R.id.pushButtonBatsu;
      // The three PushButton lookups run in field order; if several are missing, the
      // pushButtonBatsu id is the one reported.
      PushButton pushButtonBatsu = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonBatsu == null) {
        break missingId;
      }

      id = R.id.pushButtonCheckMemo;
      PushButton pushButtonCheckMemo = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonCheckMemo == null) {
        break missingId;
      }

      id = R.id.pushButtonHealthLog;
      PushButton pushButtonHealthLog = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonHealthLog == null) {
        break missingId;
      }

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

      id = R.id.spinnerIndividualPictureCategory;
      AppCompatSpinner spinnerIndividualPictureCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIndividualPictureCategory == null) {
        break missingId;
      }

      id = R.id.textViewIndividualDate;
      TextView textViewIndividualDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewIndividualDate == null) {
        break missingId;
      }

      id = R.id.textViewPopupMemoLabel;
      TextView textViewPopupMemoLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupMemoLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast throws
      // ClassCastException when the root is not a ConstraintLayout, and this is only reached after
      // all ten children were found.
      return new FragmentIndividualPictureBinding((ConstraintLayout) rootView,
          editTextIndividualPictureMemo, imageViewBigImage, pushButtonBatsu, pushButtonCheckMemo,
          pushButtonHealthLog, relativeLayoutButton, relativeLayoutMemo,
          spinnerIndividualPictureCategory, textViewIndividualDate, textViewPopupMemoLabel);
    }
    // Reached only through a break, with id still holding the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
