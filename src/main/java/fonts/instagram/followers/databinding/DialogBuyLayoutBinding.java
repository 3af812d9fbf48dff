/*
 * Inflates the buy dialog layout and checks six child views: two images and four text views, from
 * im_buy through tv_font_style. The three-argument inflate does the work, and the one-argument
 * overload calls it with no parent. Lookups run in a fixed order, and the first failure turns its
 * id into a resource name for the exception. On success the binding holds the LinearLayout root,
 * which getRoot returns.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class DialogBuyLayoutBinding implements ViewBinding {
  /**
   * The dialog's content sits inside this LinearLayout, and inflate casts the root to it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Arguments are taken as passed, with no check, so direct callers must give views from
   * rootView's tree.
   */
  public DialogBuyLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imBuy,
      @NonNull AppCompatImageView imBuyClose, @NonNull TextView tvBuyCancel,
      @NonNull AppCompatTextView tvBuyContext, @NonNull AppCompatTextView tvBuyTitle,
      @NonNull AppCompatTextView tvFontStyle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, shapes layout params while false keeps the inflater from adding the
    // view itself.
    View root = inflater.inflate(R.layout.dialog_buy_layout, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.im_buy;
      AppCompatImageView imBuy = root.findViewById(id);
      if (imBuy == null) {
        break missingId;
      }

      id = R.id.im_buy_close;
      AppCompatImageView imBuyClose = root.findViewById(id);
      if (imBuyClose == null) {
        break missingId;
      }

      // This one is looked up as a plain TextView, unlike the AppCompat text views around it; a
      // wrong type in the layout fails at assignment.
      id = R.id.tv_buy_cancel;
      TextView tvBuyCancel = root.findViewById(id);
      if (tvBuyCancel == null) {
        break missingId;
      }

      id = R.id.tv_buy_context;
      AppCompatTextView tvBuyContext = root.findViewById(id);
      if (tvBuyContext == null) {
        break missingId;
      }

      id = R.id.tv_buy_title;
      AppCompatTextView tvBuyTitle = root.findViewById(id);
      if (tvBuyTitle == null) {
        break missingId;
      }

      id = R.id.tv_font_style;
      AppCompatTextView tvFontStyle = root.findViewById(id);
      if (tvFontStyle == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view; a non-LinearLayout root fails the cast
      // here.
      return new DialogBuyLayoutBinding((LinearLayout) root, imBuy, imBuyClose, tvBuyCancel,
          tvBuyContext, tvBuyTitle, tvFontStyle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
