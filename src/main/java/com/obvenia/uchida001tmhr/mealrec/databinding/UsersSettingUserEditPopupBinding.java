/*
 * Wraps a popup layout with a LinearLayout root holding a cancel button, a register button and a
 * text field, and exposes each as a final field. Either inflate overload builds the view tree from
 * the layout and passes its root to bind. bind finds each child by id and fails on the first one
 * it cannot find. The one-argument overload inflates with no parent and attaches nothing.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.R;

public final class UsersSettingUserEditPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUsersSettingPopupCancel;

  @NonNull
  public final Button buttonUsersSettingPopupRegister;

  @NonNull
  public final EditText editTextUsersSettingPopUp;

  private UsersSettingUserEditPopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonUsersSettingPopupCancel,
      @NonNull Button buttonUsersSettingPopupRegister,
      @NonNull EditText editTextUsersSettingPopUp) {
    this.rootView = rootView;
    this.buttonUsersSettingPopupCancel = buttonUsersSettingPopupCancel;
    this.buttonUsersSettingPopupRegister = buttonUsersSettingPopupRegister;
    this.editTextUsersSettingPopUp = editTextUsersSettingPopUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.users_setting_user_edit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in field order, so if both buttons were missing, the error would name the
      // cancel button because it is checked first.
      id = R.id.buttonUsersSettingPopupCancel;
      Button buttonUsersSettingPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSettingPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonUsersSettingPopupRegister;
      Button buttonUsersSettingPopupRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSettingPopupRegister == null) {
        break missingId;
      }

      id = R.id.editTextUsersSettingPopUp;
      EditText editTextUsersSettingPopUp = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsersSettingPopUp == null) {
        break missingId;
      }

      return new UsersSettingUserEditPopupBinding((LinearLayout) rootView,
          buttonUsersSettingPopupCancel, buttonUsersSettingPopupRegister,
          editTextUsersSettingPopUp);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception message
    // is readable. No holder is built with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
