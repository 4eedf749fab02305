/*
 * Wraps a list-item layout whose RelativeLayout root holds two TextViews, a drag handle and a
 * label, and keeps references to them for callers. An inflate overload builds the view tree and
 * hands its root to bind. bind looks up each child by id in a fixed order and builds the holder
 * only when every child is found.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.R;

public final class UsersSettingListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final TextView textViewUsersSettingListItem;

  private UsersSettingListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dragHandle, @NonNull TextView textViewUsersSettingListItem) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.textViewUsersSettingListItem = textViewUsersSettingListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersSettingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSettingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps the inflater
    // from attaching the view. Attaching happens below only on request, so a true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.users_setting_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSettingListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.drag_handle;
      TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.textViewUsersSettingListItem;
      TextView textViewUsersSettingListItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsersSettingListItem == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new UsersSettingListItemBinding((RelativeLayout) rootView, dragHandle,
          textViewUsersSettingListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
