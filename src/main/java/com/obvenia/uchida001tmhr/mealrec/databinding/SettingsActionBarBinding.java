/*
 * Binds an action bar layout whose ConstraintLayout root holds a single PushButton. inflate builds
 * it from the settings action bar layout and hands it to bind. bind takes the root by cast and
 * looks up only the button, throwing if it is absent.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.PushButton;
import com.obvenia.uchida001tmhr.mealrec.R;

public final class SettingsActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private root, exposed under its own name; it is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutDataMainActionBar;

  @NonNull
  public final PushButton pushButtonCheckMark;

  private SettingsActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutDataMainActionBar,
      @NonNull PushButton pushButtonCheckMark) {
    this.rootView = rootView;
    this.constraintLayoutDataMainActionBar = constraintLayoutDataMainActionBar;
    this.pushButtonCheckMark = pushButtonCheckMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The bar is added before binding, so a
   * failed bind leaves it attached.
   */
  @NonNull
  public static SettingsActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActionBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // This runs before id is first assigned. That compiles only because no break comes before
      // the button lookup sets id; Java's definite assignment rule would reject a break here.
      ConstraintLayout constraintLayoutDataMainActionBar = (ConstraintLayout) rootView;

      id = R.id.pushButtonCheckMark;
      PushButton pushButtonCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (pushButtonCheckMark == null) {
        break missingId;
      }

      return new SettingsActionBarBinding((ConstraintLayout) rootView,
          constraintLayoutDataMainActionBar, pushButtonCheckMark);
    }
    // Reached only when pushButtonCheckMark is absent, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
