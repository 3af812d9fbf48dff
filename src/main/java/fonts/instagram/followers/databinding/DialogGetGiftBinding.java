/*
 * Inflates the gift dialog layout and checks ten child views: a progress text, four images, a
 * progress bar and four AppCompat text views. Both overloads go through the three-argument
 * inflate, which takes layout params from an optional parent, attaches on request, then checks
 * each id in a fixed order. The first missing id stops the checks, and its resource name is put
 * into the exception. A full set of lookups produces a binding whose FrameLayout root is returned
 * by getRoot.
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

public final class DialogGetGiftBinding implements ViewBinding {
  /**
   * The dialog's views are layered inside this FrameLayout, which inflate gets by casting the
   * root.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Arguments are kept as given, with no check, so direct callers must pass views from rootView's
   * tree.
   */
  public DialogGetGiftBinding(@NonNull FrameLayout rootView,
      @NonNull TextView downloadingProgressText, @NonNull AppCompatImageView imFiveStars,
      @NonNull AppCompatImageView imGiftBg, @NonNull AppCompatImageView imGiftClose,
      @NonNull AppCompatImageView imGiftIcon, @NonNull ProgressBar prbBth,
      @NonNull AppCompatTextView tvGiftContext, @NonNull AppCompatTextView tvGiftFont,
      @NonNull AppCompatTextView tvGiftTitle, @NonNull AppCompatTextView tvShare) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the parent given and false passed, the inflater builds layout params but leaves adding
    // to the flag check below.
    View root = inflater.inflate(R.layout.dialog_get_gift, parent, false);
    // If this is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run top to bottom, so with downloading_progress_text and tv_share both absent,
      // only downloading_progress_text is reported.
      id = R.id.downloading_progress_text;
      TextView downloadingProgressText = root.findViewById(id);
      if (downloadingProgressText == null) {
        break missingId;
      }

      id = R.id.im_five_stars;
      AppCompatImageView imFiveStars = root.findViewById(id);
      if (imFiveStars == null) {
        break missingId;
      }

      id = R.id.im_gift_bg;
      AppCompatImageView imGiftBg = root.findViewById(id);
      if (imGiftBg == null) {
        break missingId;
      }

      id = R.id.im_gift_close;
      AppCompatImageView imGiftClose = root.findViewById(id);
      if (imGiftClose == null) {
        break missingId;
      }

      id = R.id.im_gift_icon;
      AppCompatImageView imGiftIcon = root.findViewById(id);
      if (imGiftIcon == null) {
        break missingId;
      }

      // A plain ProgressBar lookup; a view of another type under this id fails at assignment.
      id = R.id.prb_bth;
      ProgressBar prbBth = root.findViewById(id);
      if (prbBth == null) {
        break missingId;
      }

      id = R.id.tv_gift_context;
      AppCompatTextView tvGiftContext = root.findViewById(id);
      if (tvGiftContext == null) {
        break missingId;
      }

      // These ids also appear in the free three-day dialog, but each lookup searches only this
      // root's subtree.
      id = R.id.tv_gift_font;
      AppCompatTextView tvGiftFont = root.findViewById(id);
      if (tvGiftFont == null) {
        break missingId;
      }

      id = R.id.tv_gift_title;
      AppCompatTextView tvGiftTitle = root.findViewById(id);
      if (tvGiftTitle == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = root.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached after all ten views are found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DialogGetGiftBinding((FrameLayout) root, downloadingProgressText, imFiveStars,
          imGiftBg, imGiftClose, imGiftIcon, prbBth, tvGiftContext, tvGiftFont, tvGiftTitle,
          tvShare);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
