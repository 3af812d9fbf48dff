/*
 * Inflates the promotion dialog layout and checks ten child views: a progress text, three images,
 * a progress bar and five AppCompat text views. Both overloads end in the three-argument inflate,
 * which takes layout params from an optional parent, attaches on request, and checks each id in a
 * fixed order. The first missing id is turned into a resource name and thrown. Otherwise a binding
 * is built around the FrameLayout root, which getRoot returns.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class DialogPromotionBinding implements ViewBinding {
  /**
   * The dialog's content is layered inside this FrameLayout, which inflate obtains by casting the
   * root.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Views are taken as passed, with no check, so direct callers must give children of rootView.
   */
  public DialogPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView downloadingProgressText, @NonNull AppCompatImageView imBg,
      @NonNull AppCompatImageView imPromotionClose, @NonNull AppCompatImageView imVip,
      @NonNull ProgressBar prbBth, @NonNull AppCompatTextView tvContext,
      @NonNull AppCompatTextView tvDownload, @NonNull AppCompatTextView tvFont,
      @NonNull AppCompatTextView tvUnlockAllFont, @NonNull AppCompatTextView tvYouSelected) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the view for that parent without adding
    // it.
    View root = inflater.inflate(R.layout.dialog_promotion, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order decides the report: with downloading_progress_text and tv_you_selected both
      // absent, only the first is named.
      id = R.id.downloading_progress_text;
      TextView downloadingProgressText = root.findViewById(id);
      if (downloadingProgressText == null) {
        break missingId;
      }

      id = R.id.im_bg;
      AppCompatImageView imBg = root.findViewById(id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.im_promotion_close;
      AppCompatImageView imPromotionClose = root.findViewById(id);
      if (imPromotionClose == null) {
        break missingId;
      }

      id = R.id.im_vip;
      AppCompatImageView imVip = root.findViewById(id);
      if (imVip == null) {
        break missingId;
      }

      // prb_bth is also used in the gift and popup dialogs, but each lookup searches only this
      // root's subtree.
      id = R.id.prb_bth;
      ProgressBar prbBth = root.findViewById(id);
      if (prbBth == null) {
        break missingId;
      }

      id = R.id.tv_context;
      AppCompatTextView tvContext = root.findViewById(id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_download;
      AppCompatTextView tvDownload = root.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_font;
      AppCompatTextView tvFont = root.findViewById(id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_unlock_all_font;
      AppCompatTextView tvUnlockAllFont = root.findViewById(id);
      if (tvUnlockAllFont == null) {
        break missingId;
      }

      id = R.id.tv_you_selected;
      AppCompatTextView tvYouSelected = root.findViewById(id);
      if (tvYouSelected == null) {
        break missingId;
      }

      // Reached after all ten lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DialogPromotionBinding((FrameLayout) root, downloadingProgressText, imBg,
          imPromotionClose, imVip, prbBth, tvContext, tvDownload, tvFont, tvUnlockAllFont,
          tvYouSelected);
    }
    // The resource name comes back as "package:id/name", so a lone missing tv_font ends in
    // ":id/tv_font".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
