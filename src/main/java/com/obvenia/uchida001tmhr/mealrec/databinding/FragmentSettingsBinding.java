/*
 * Holds typed references to every view of the settings screen layout, so callers reach them as
 * fields instead of by ID lookups. A caller either passes a LayoutInflater to one of the inflate
 * methods, which build the view tree and hand its root to bind, or passes an already built root
 * straight to bind. bind looks up each required child in a fixed order. It then either returns a
 * filled binding whose root is a ScrollView or throws on the first view it cannot find. After that
 * the object does not change, since every field is final and set once in the private constructor.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; bind gets it by casting the
   * view it was given, so that view has to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Six containers, one per meal slot named in the field, looked up before any other view.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutBreakfast;

  @NonNull
  public final ConstraintLayout constraintLayoutDinner;

  @NonNull
  public final ConstraintLayout constraintLayoutLunch;

  @NonNull
  public final ConstraintLayout constraintLayoutSnackAfternoon;

  @NonNull
  public final ConstraintLayout constraintLayoutSnackMorning;

  @NonNull
  public final ConstraintLayout constraintLayoutSupper;

  /**
   * Start field for each of the same six slots; the start is an EditText, while each slot's End
   * view below is a plain TextView.
   */
  @NonNull
  public final EditText editTextBreakfastStart;

  @NonNull
  public final EditText editTextDinnerStart;

  @NonNull
  public final EditText editTextLunchStart;

  @NonNull
  public final EditText editTextSnackAfternoonStart;

  @NonNull
  public final EditText editTextSnackMorningStart;

  @NonNull
  public final EditText editTextSupperStart;

  @NonNull
  public final TextView settingsTimezoneLabel;

  @NonNull
  public final Spinner spinnerThumbnailRotation;

  /**
   * Dash, End and Label TextViews come in threes, one trio for each of the six slots.
   */
  @NonNull
  public final TextView textViewBreakfastDash;

  @NonNull
  public final TextView textViewBreakfastEnd;

  @NonNull
  public final TextView textViewBreakfastLabel;

  @NonNull
  public final TextView textViewDinnerDash;

  @NonNull
  public final TextView textViewDinnerEnd;

  @NonNull
  public final TextView textViewDinnerLabel;

  @NonNull
  public final TextView textViewLunchDash;

  @NonNull
  public final TextView textViewLunchEnd;

  @NonNull
  public final TextView textViewLunchLabel;

  @NonNull
  public final TextView textViewSnackAfternoonDash;

  @NonNull
  public final TextView textViewSnackAfternoonEnd;

  @NonNull
  public final TextView textViewSnackAfternoonLabel;

  @NonNull
  public final TextView textViewSnackMorningDash;

  @NonNull
  public final TextView textViewSnackMorningEnd;

  @NonNull
  public final TextView textViewSnackMorningLabel;

  @NonNull
  public final TextView textViewSupperDash;

  @NonNull
  public final TextView textViewSupperEnd;

  @NonNull
  public final TextView textViewSupperLabel;

  @NonNull
  public final TextView textViewThumbnailRotationLabel;

  /**
   * Private so that instances come only from bind, which passes a found, non-null view for every
   * argument. Most parameters share a type, so swapping two of them would still compile; the order
   * here must match the argument order at the call in bind.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayoutBreakfast,
      @NonNull ConstraintLayout constraintLayoutDinner,
      @NonNull ConstraintLayout constraintLayoutLunch,
      @NonNull ConstraintLayout constraintLayoutSnackAfternoon,
      @NonNull ConstraintLayout constraintLayoutSnackMorning,
      @NonNull ConstraintLayout constraintLayoutSupper, @NonNull EditText editTextBreakfastStart,
      @NonNull EditText editTextDinnerStart, @NonNull EditText editTextLunchStart,
      @NonNull EditText editTextSnackAfternoonStart,
      @NonNull EditText editTextSnackMorningStart, @NonNull EditText editTextSupperStart,
      @NonNull TextView settingsTimezoneLabel, @NonNull Spinner spinnerThumbnailRotation,
      @NonNull TextView textViewBreakfastDash, @NonNull TextView textViewBreakfastEnd,
      @NonNull TextView textViewBreakfastLabel, @NonNull TextView textViewDinnerDash,
      @NonNull TextView textViewDinnerEnd, @NonNull TextView textViewDinnerLabel,
      @NonNull TextView textViewLunchDash, @NonNull TextView textViewLunchEnd,
      @NonNull TextView textViewLunchLabel, @NonNull TextView textViewSnackAfternoonDash,
      @NonNull TextView textViewSnackAfternoonEnd, @NonNull TextView textViewSnackAfternoonLabel,
      @NonNull TextView textViewSnackMorningDash, @NonNull TextView textViewSnackMorningEnd,
      @NonNull TextView textViewSnackMorningLabel, @NonNull TextView textViewSupperDash,
      @NonNull TextView textViewSupperEnd, @NonNull TextView textViewSupperLabel,
      @NonNull TextView textViewThumbnailRotationLabel) {
    this.rootView = rootView;
    this.constraintLayoutBreakfast = constraintLayoutBreakfast;
    this.constraintLayoutDinner = constraintLayoutDinner;
    this.constraintLayoutLunch = constraintLayoutLunch;
    this.constraintLayoutSnackAfternoon = constraintLayoutSnackAfternoon;
    this.constraintLayoutSnackMorning = constraintLayoutSnackMorning;
    this.constraintLayoutSupper = constraintLayoutSupper;
    this.editTextBreakfastStart = editTextBreakfastStart;
    this.editTextDinnerStart = editTextDinnerStart;
    this.editTextLunchStart = editTextLunchStart;
    this.editTextSnackAfternoonStart = editTextSnackAfternoonStart;
    this.editTextSnackMorningStart = editTextSnackMorningStart;
    this.editTextSupperStart = editTextSupperStart;
    this.settingsTimezoneLabel = settingsTimezoneLabel;
    this.spinnerThumbnailRotation = spinnerThumbnailRotation;
    this.textViewBreakfastDash = textViewBreakfastDash;
    this.textViewBreakfastEnd = textViewBreakfastEnd;
    this.textViewBreakfastLabel = textViewBreakfastLabel;
    this.textViewDinnerDash = textViewDinnerDash;
    this.textViewDinnerEnd = textViewDinnerEnd;
    this.textViewDinnerLabel = textViewDinnerLabel;
    this.textViewLunchDash = textViewLunchDash;
    this.textViewLunchEnd = textViewLunchEnd;
    this.textViewLunchLabel = textViewLunchLabel;
    this.textViewSnackAfternoonDash = textViewSnackAfternoonDash;
    this.textViewSnackAfternoonEnd = textViewSnackAfternoonEnd;
    this.textViewSnackAfternoonLabel = textViewSnackAfternoonLabel;
    this.textViewSnackMorningDash = textViewSnackMorningDash;
    this.textViewSnackMorningEnd = textViewSnackMorningEnd;
    this.textViewSnackMorningLabel = textViewSnackMorningLabel;
    this.textViewSupperDash = textViewSupperDash;
    this.textViewSupperEnd = textViewSupperEnd;
    this.textViewSupperLabel = textViewSupperLabel;
    this.textViewThumbnailRotationLabel = textViewThumbnailRotationLabel;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView so callers need no cast; the object is the
   * same view that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from the XML are not turned into LayoutParams,
   * and the view is returned detached.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly; with false, parent may be null and is only used for layout params.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attachToRoot false lets the inflater build
    // LayoutParams of the parent's type, while still returning the layout's own root rather than
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens before bind, so if bind throws, the inflated view is already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required ID fails at inflate time with
    // the same exception bind throws.
    return bind(root);
  }

  /**
   * Accepts any view tree that holds every listed ID, not only one from inflate; a root that is
   * not a ScrollView fails with ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below; the block
    // ends in a return, so the code after it runs only on a break.
    missingId: {
      // id is set before each lookup, so at a break it still names the view that was just found
      // missing.
      id = R.id.constraintLayoutBreakfast;
      // findChildViewById searches below rootView, and its generic result is cast to the assigned
      // type, so a view found under this ID but of another class throws ClassCastException here
      // instead of returning null.
      ConstraintLayout constraintLayoutBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBreakfast == null) {
        break missingId;
      }

      id = R.id.constraintLayoutDinner;
      ConstraintLayout constraintLayoutDinner = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDinner == null) {
        break missingId;
      }

      id = R.id.constraintLayoutLunch;
      ConstraintLayout constraintLayoutLunch = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLunch == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSnackAfternoon;
      ConstraintLayout constraintLayoutSnackAfternoon = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSnackAfternoon == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSnackMorning;
      ConstraintLayout constraintLayoutSnackMorning = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSnackMorning == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSupper;
      ConstraintLayout constraintLayoutSupper = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSupper == null) {
        break missingId;
      }

      // The EditText lookups start here. Because the order is fixed, only the earliest of several
      // missing IDs appears in the message, and restoring it can reveal the next.
      id = R.id.editTextBreakfastStart;
      EditText editTextBreakfastStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextBreakfastStart == null) {
        break missingId;
      }

      id = R.id.editTextDinnerStart;
      EditText editTextDinnerStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextDinnerStart == null) {
        break missingId;
      }

      id = R.id.editTextLunchStart;
      EditText editTextLunchStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextLunchStart == null) {
        break missingId;
      }

      id = R.id.editTextSnackAfternoonStart;
      EditText editTextSnackAfternoonStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextSnackAfternoonStart == null) {
        break missingId;
      }

      id = R.id.editTextSnackMorningStart;
      EditText editTextSnackMorningStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextSnackMorningStart == null) {
        break missingId;
      }

      id = R.id.editTextSupperStart;
      EditText editTextSupperStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextSupperStart == null) {
        break missingId;
      }

      // The ID here is snake case while the field is camel case, so a rename in the layout must
      // change this reference, not the field name.
      id = R.id.settings_timezone_label;
      TextView settingsTimezoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsTimezoneLabel == null) {
        break missingId;
      }

      // The spinner is required like the text views: a layout without it fails binding entirely
      // rather than leaving the field null.
      id = R.id.spinnerThumbnailRotation;
      Spinner spinnerThumbnailRotation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerThumbnailRotation == null) {
        break missingId;
      }

      // The remaining lookups cover the 18 dash, end and label views, slot by slot in alphabetical
      // order, with the thumbnail rotation label last.
      id = R.id.textViewBreakfastDash;
      TextView textViewBreakfastDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewBreakfastDash == null) {
        break missingId;
      }

      id = R.id.textViewBreakfastEnd;
      TextView textViewBreakfastEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewBreakfastEnd == null) {
        break missingId;
      }

      id = R.id.textViewBreakfastLabel;
      TextView textViewBreakfastLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBreakfastLabel == null) {
        break missingId;
      }

      id = R.id.textViewDinnerDash;
      TextView textViewDinnerDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewDinnerDash == null) {
        break missingId;
      }

      id = R.id.textViewDinnerEnd;
      TextView textViewDinnerEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewDinnerEnd == null) {
        break missingId;
      }

      id = R.id.textViewDinnerLabel;
      TextView textViewDinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDinnerLabel == null) {
        break missingId;
      }

      id = R.id.textViewLunchDash;
      TextView textViewLunchDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewLunchDash == null) {
        break missingId;
      }

      id = R.id.textViewLunchEnd;
      TextView textViewLunchEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewLunchEnd == null) {
        break missingId;
      }

      id = R.id.textViewLunchLabel;
      TextView textViewLunchLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLunchLabel == null) {
        break missingId;
      }

      id = R.id.textViewSnackAfternoonDash;
      TextView textViewSnackAfternoonDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackAfternoonDash == null) {
        break missingId;
      }

      id = R.id.textViewSnackAfternoonEnd;
      TextView textViewSnackAfternoonEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackAfternoonEnd == null) {
        break missingId;
      }

      id = R.id.textViewSnackAfternoonLabel;
      TextView textViewSnackAfternoonLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackAfternoonLabel == null) {
        break missingId;
      }

      id = R.id.textViewSnackMorningDash;
      TextView textViewSnackMorningDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackMorningDash == null) {
        break missingId;
      }

      id = R.id.textViewSnackMorningEnd;
      TextView textViewSnackMorningEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackMorningEnd == null) {
        break missingId;
      }

      id = R.id.textViewSnackMorningLabel;
      TextView textViewSnackMorningLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnackMorningLabel == null) {
        break missingId;
      }

      id = R.id.textViewSupperDash;
      TextView textViewSupperDash = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupperDash == null) {
        break missingId;
      }

      id = R.id.textViewSupperEnd;
      TextView textViewSupperEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupperEnd == null) {
        break missingId;
      }

      id = R.id.textViewSupperLabel;
      TextView textViewSupperLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupperLabel == null) {
        break missingId;
      }

      // Last lookup; reaching the call below means all 33 child views were found.
      id = R.id.textViewThumbnailRotationLabel;
      TextView textViewThumbnailRotationLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewThumbnailRotationLabel == null) {
        break missingId;
      }

      // After the cast root, the 33 views follow the constructor's parameter list, which is
      // alphabetical, so a new view must go in at the same place in both.
      return new FragmentSettingsBinding((ScrollView) rootView, constraintLayoutBreakfast,
          constraintLayoutDinner, constraintLayoutLunch, constraintLayoutSnackAfternoon,
          constraintLayoutSnackMorning, constraintLayoutSupper, editTextBreakfastStart,
          editTextDinnerStart, editTextLunchStart, editTextSnackAfternoonStart,
          editTextSnackMorningStart, editTextSupperStart, settingsTimezoneLabel,
          spinnerThumbnailRotation, textViewBreakfastDash, textViewBreakfastEnd,
          textViewBreakfastLabel, textViewDinnerDash, textViewDinnerEnd, textViewDinnerLabel,
          textViewLunchDash, textViewLunchEnd, textViewLunchLabel, textViewSnackAfternoonDash,
          textViewSnackAfternoonEnd, textViewSnackAfternoonLabel, textViewSnackMorningDash,
          textViewSnackMorningEnd, textViewSnackMorningLabel, textViewSupperDash, textViewSupperEnd,
          textViewSupperLabel, textViewThumbnailRotationLabel);
    }
    // Reached only through a break, with id holding the missing view's resource ID.
    // getResourceName gives the package:type/entry form, e.g. a missing editTextLunchStart yields
    // a name ending in id/editTextLunchStart.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never yields a binding with empty fields; a
    // caller that must tolerate a missing view has to catch this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
