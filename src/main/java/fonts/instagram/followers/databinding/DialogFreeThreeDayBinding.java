/*
 * Inflates the free three-day dialog layout and checks that its three text views exist before it
 * builds a binding around the LinearLayout root. The ids tv_gift_font, tv_share and
 * tv_success_desc are checked in that order, so the first one absent is the one reported. Each
 * lookup searches only this layout's own tree, so a view with the same id in another layout has no
 * effect here.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class DialogFreeThreeDayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * No check is made on these arguments; direct callers must pass views from rootView's tree.
   */
  public DialogFreeThreeDayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvGiftFont, @NonNull AppCompatTextView tvShare,
      @NonNull AppCompatTextView tvSuccessDesc) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeThreeDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeThreeDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; the flag decides whether to attach, and needs a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_free_three_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.tv_gift_font;
      AppCompatTextView tvGiftFont = root.findViewById(id);
      if (tvGiftFont == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = root.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_success_desc;
      AppCompatTextView tvSuccessDesc = root.findViewById(id);
      if (tvSuccessDesc == null) {
        break missingId;
      }

      // A top view that is not a LinearLayout throws ClassCastException at this cast.
      return new DialogFreeThreeDayBinding((LinearLayout) root, tvGiftFont, tvShare,
          tvSuccessDesc);
    }
    // The message takes the "package:id/name" form; a lone missing tv_share ends in
    // ":id/tv_share".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
