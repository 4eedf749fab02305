/*
 * Gives typed access to the users screen's floating action button, drag-sortable user list and
 * guidance text, over a RelativeLayout root. inflate builds the tree from the users layout and
 * hands it to bind. bind looks up three children and throws for the first missing ID. The root is
 * exposed twice, through getRoot and as relativeLayoutUsers.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobeta.android.dslv.DragSortListView;
import com.obvenia.uchida001tmhr.mealrec.R;

public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final DragSortListView listViewUsers;

  /**
   * The same object as the private root; bind assigns it by casting rather than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayoutUsers;

  @NonNull
  public final TextView textViewUsersSettingGuidance;

  private FragmentUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull DragSortListView listViewUsers,
      @NonNull RelativeLayout relativeLayoutUsers,
      @NonNull TextView textViewUsersSettingGuidance) {
    this.rootView = rootView;
    this.fab = fab;
    this.listViewUsers = listViewUsers;
    this.relativeLayoutUsers = relativeLayoutUsers;
    this.textViewUsersSettingGuidance = textViewUsersSettingGuidance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.listViewUsers;
      DragSortListView listViewUsers = ViewBindings.findChildViewById(rootView, id);
      if (listViewUsers == null) {
        break missingId;
      }

      // No lookup here, because the child lookups search below rootView. id still holds the list's
      // ID, which does no harm because it is reset before the next break.
      RelativeLayout relativeLayoutUsers = (RelativeLayout) rootView;

      id = R.id.textViewUsersSettingGuidance;
      TextView textViewUsersSettingGuidance = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsersSettingGuidance == null) {
        break missingId;
      }

      return new FragmentUsersBinding((RelativeLayout) rootView, fab, listViewUsers,
          relativeLayoutUsers, textViewUsersSettingGuidance);
    }
    // E.g. with textViewUsersSettingGuidance absent, fab and listViewUsers are found, the third
    // check breaks, and the message ends with id/textViewUsersSettingGuidance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
