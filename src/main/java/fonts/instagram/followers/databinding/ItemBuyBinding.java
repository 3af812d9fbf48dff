/*
 * Binds R.layout.item_buy, a RelativeLayout root with nine required children covering description,
 * time, a selection image, a commodity container, a discounted-price row and four text views for
 * totals, money, weekly money and a top title. inflate builds the layout and calls bind. bind
 * checks each child in order before calling the constructor. The binding exposes only rootView.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Apart from the root, callers still find the child views themselves through getRoot.
 */
public final class ItemBuyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Takes all nine children so bind can pass what it found; no validation is done here.
   */
  public ItemBuyBinding(@NonNull RelativeLayout rootView, @NonNull TextView buyDescription,
      @NonNull TextView buyTime, @NonNull AppCompatImageView ivSelect,
      @NonNull RelativeLayout llCommodity, @NonNull LinearLayout llDiscountedPrice,
      @NonNull TextView tvInTotal, @NonNull TextView tvMoney, @NonNull TextView tvMoneyWeek,
      @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false; attaching is left to addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id records the last tried ID; for example, a layout missing only tv_money breaks at that
    // lookup with id equal to R.id.tv_money.
    missingId: {
      id = R.id.buy_description;
      TextView buyDescription = rootView.findViewById(id);
      if (buyDescription == null) {
        break missingId;
      }

      id = R.id.buy_time;
      TextView buyTime = rootView.findViewById(id);
      if (buyTime == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      // The lookup result is assigned to a RelativeLayout, so a view of another type under
      // ll_commodity raises ClassCastException here rather than returning null.
      id = R.id.ll_commodity;
      RelativeLayout llCommodity = rootView.findViewById(id);
      if (llCommodity == null) {
        break missingId;
      }

      id = R.id.ll_discounted_price;
      LinearLayout llDiscountedPrice = rootView.findViewById(id);
      if (llDiscountedPrice == null) {
        break missingId;
      }

      id = R.id.tv_in_total;
      TextView tvInTotal = rootView.findViewById(id);
      if (tvInTotal == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_week;
      TextView tvMoneyWeek = rootView.findViewById(id);
      if (tvMoneyWeek == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException after every
      // child was found.
      return new ItemBuyBinding((RelativeLayout) rootView, buyDescription, buyTime, ivSelect,
          llCommodity, llDiscountedPrice, tvInTotal, tvMoney, tvMoneyWeek, tvTopTitle);
    }
    // Only a break reaches here; the resource name of the failing ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
