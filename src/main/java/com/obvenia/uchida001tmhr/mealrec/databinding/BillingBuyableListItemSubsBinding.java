/*
 * Wraps an inflated subscription list-item layout and exposes its six child views as typed final
 * fields. Either inflate overload builds the tree from R.layout.billing_buyable_list_item_subs and
 * passes it to bind. Callers that already hold an inflated view can call bind directly. bind looks
 * up each child by id in a fixed order and calls the private constructor only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing view.
 */
package com.obvenia.uchida001tmhr.mealrec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.mealrec.R;

public final class BillingBuyableListItemSubsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxBuyableItem;

  @NonNull
  public final RelativeLayout relativeLayoutPrice;

  @NonNull
  public final TextView textViewBuyableItem;

  @NonNull
  public final TextView textViewBuyableItemPeriod;

  @NonNull
  public final TextView textViewBuyableItemPrice;

  @NonNull
  public final TextView textViewBuyableItemPriceCurrencyCode;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private BillingBuyableListItemSubsBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxBuyableItem, @NonNull RelativeLayout relativeLayoutPrice,
      @NonNull TextView textViewBuyableItem, @NonNull TextView textViewBuyableItemPeriod,
      @NonNull TextView textViewBuyableItemPrice,
      @NonNull TextView textViewBuyableItemPriceCurrencyCode) {
    this.rootView = rootView;
    this.checkBoxBuyableItem = checkBoxBuyableItem;
    this.relativeLayoutPrice = relativeLayoutPrice;
    this.textViewBuyableItem = textViewBuyableItem;
    this.textViewBuyableItemPeriod = textViewBuyableItemPeriod;
    this.textViewBuyableItemPrice = textViewBuyableItemPrice;
    this.textViewBuyableItemPriceCurrencyCode = textViewBuyableItemPriceCurrencyCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from parent
    // without adding it; attaching is done in the next step instead, and with attachToParent true
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.billing_buyable_list_item_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingBuyableListItemSubsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkBoxBuyableItem;
      CheckBox checkBoxBuyableItem = ViewBindings.findChildViewById(rootView, id);
      // A null lookup jumps past the return with id still holding the unfound id; if both the
      // period and price texts are absent, the period id is reported because it is checked first.
      if (checkBoxBuyableItem == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPrice;
      RelativeLayout relativeLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPrice == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItem;
      TextView textViewBuyableItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItem == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPeriod;
      TextView textViewBuyableItemPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPeriod == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPrice;
      TextView textViewBuyableItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPrice == null) {
        break missingId;
      }

      id = R.id.textViewBuyableItemPriceCurrencyCode;
      TextView textViewBuyableItemPriceCurrencyCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyableItemPriceCurrencyCode == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root is not a RelativeLayout, which
      // only happens after all six children were found.
      return new BillingBuyableListItemSubsBinding((RelativeLayout) rootView, checkBoxBuyableItem,
          relativeLayoutPrice, textViewBuyableItem, textViewBuyableItemPeriod,
          textViewBuyableItemPrice, textViewBuyableItemPriceCurrencyCode);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
