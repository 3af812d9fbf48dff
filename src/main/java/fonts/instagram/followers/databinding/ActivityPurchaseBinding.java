/*
 * Inflates the purchase screen layout, checks its nine required children by id, and exposes six of
 * them through fields alongside the scrolling root. Both inflate overloads end in the
 * three-argument one, which builds layout params from an optional parent, attaches only on
 * request, then walks the ids in order. The first absent id stops the walk and is turned into a
 * readable resource name for the thrown exception. getRoot gives the ScrollView that contains
 * everything else.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * The whole screen sits inside this scroll view, and inflate casts the root to it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btSubscribe;

  @NonNull
  public final AppCompatImageView imPurchaseClose;

  @NonNull
  public final RecyclerView rvPremiumInfo;

  @NonNull
  public final RecyclerView rvPurchaseList;

  @NonNull
  public final AppCompatTextView tvPurchaseTitle;

  @NonNull
  public final AppCompatTextView tvThreeDayFree;

  /**
   * Views are taken as passed, with no null or tree check, so direct callers must supply children
   * of rootView.
   */
  public ActivityPurchaseBinding(@NonNull ScrollView rootView, @NonNull Button btSubscribe,
      @NonNull AppCompatImageView imMenuVip, @NonNull AppCompatImageView imPurchaseClose,
      @NonNull RecyclerView rvPremiumInfo, @NonNull RecyclerView rvPurchaseList,
      @NonNull View statusBar, @NonNull AppCompatTextView tvPurchaseTitle,
      @NonNull AppCompatTextView tvThreeDayFree, @NonNull AppCompatTextView tvUpdateVip) {
    this.rootView = rootView;
    this.btSubscribe = btSubscribe;
    this.imPurchaseClose = imPurchaseClose;
    this.rvPremiumInfo = rvPremiumInfo;
    this.rvPurchaseList = rvPurchaseList;
    this.tvPurchaseTitle = tvPurchaseTitle;
    this.tvThreeDayFree = tvThreeDayFree;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Return this view to whatever shows the screen; the bound children live inside it.
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no container params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater use the parent's layout params while the
    // attach happens below.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // When this is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Order matters when several views are absent: if both im_menu_vip and tv_update_vip were
      // missing, only im_menu_vip would be reported, because it is checked first.
      id = R.id.bt_subscribe;
      Button btSubscribe = root.findViewById(id);
      if (btSubscribe == null) {
        break missingId;
      }

      id = R.id.im_menu_vip;
      AppCompatImageView imMenuVip = root.findViewById(id);
      if (imMenuVip == null) {
        break missingId;
      }

      id = R.id.im_purchase_close;
      AppCompatImageView imPurchaseClose = root.findViewById(id);
      if (imPurchaseClose == null) {
        break missingId;
      }

      id = R.id.rv_premium_info;
      RecyclerView rvPremiumInfo = root.findViewById(id);
      if (rvPremiumInfo == null) {
        break missingId;
      }

      id = R.id.rv_purchase_list;
      RecyclerView rvPurchaseList = root.findViewById(id);
      if (rvPurchaseList == null) {
        break missingId;
      }

      // A plain View is enough here because only its presence is checked.
      id = R.id.status_bar;
      View statusBar = root.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_purchase_title;
      AppCompatTextView tvPurchaseTitle = root.findViewById(id);
      if (tvPurchaseTitle == null) {
        break missingId;
      }

      id = R.id.tv_three_day_free;
      AppCompatTextView tvThreeDayFree = root.findViewById(id);
      if (tvThreeDayFree == null) {
        break missingId;
      }

      id = R.id.tv_update_vip;
      AppCompatTextView tvUpdateVip = root.findViewById(id);
      if (tvUpdateVip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ScrollView.
      return new ActivityPurchaseBinding((ScrollView) root, btSubscribe, imMenuVip,
          imPurchaseClose, rvPremiumInfo, rvPurchaseList, statusBar, tvPurchaseTitle,
          tvThreeDayFree, tvUpdateVip);
    }
    // getResourceName yields "package:id/name", so the message points straight at the layout entry
    // to restore.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
