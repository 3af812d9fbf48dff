/*
 * Inflates the popup dialog layout and checks nine child views by id. It also treats the root
 * FrameLayout itself as the popup container. The three-argument inflate loads the layout,
 * optionally attaches it, runs the lookups in order, and either builds the binding or throws with
 * the first missing id. Because the container is the root, it needs no lookup and can never be the
 * missing view. getRoot returns that same FrameLayout.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class DialogPopupBinding implements ViewBinding {
  /**
   * The same object is also passed as popupContainer, since the layout's outermost FrameLayout is
   * the container.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * No lookup or check happens here; direct callers must pass views taken from rootView's tree.
   */
  public DialogPopupBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imMainBg,
      @NonNull AppCompatImageView imMainLogo, @NonNull AppCompatImageView imPopupClose,
      @NonNull FrameLayout popupContainer, @NonNull ProgressBar prbBth,
      @NonNull AppCompatTextView tvBottomDepict, @NonNull AppCompatTextView tvFreeGetNow,
      @NonNull AppCompatTextView tvMainTitle, @NonNull AppCompatTextView tvPopupContext,
      @NonNull AppCompatTextView tvPopupDownload) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the popup gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is done by hand, only when the
    // flag is set.
    View root = inflater.inflate(R.layout.dialog_popup, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.im_main_bg;
      AppCompatImageView imMainBg = root.findViewById(id);
      if (imMainBg == null) {
        break missingId;
      }

      id = R.id.im_main_logo;
      AppCompatImageView imMainLogo = root.findViewById(id);
      if (imMainLogo == null) {
        break missingId;
      }

      id = R.id.im_popup_close;
      AppCompatImageView imPopupClose = root.findViewById(id);
      if (imPopupClose == null) {
        break missingId;
      }

      // The container is the root view, not a child found by id, so it has no null check; a root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout popupContainer = (FrameLayout) root;

      id = R.id.prb_bth;
      ProgressBar prbBth = root.findViewById(id);
      if (prbBth == null) {
        break missingId;
      }

      id = R.id.tv_bottom_depict;
      AppCompatTextView tvBottomDepict = root.findViewById(id);
      if (tvBottomDepict == null) {
        break missingId;
      }

      id = R.id.tv_free_get_now;
      AppCompatTextView tvFreeGetNow = root.findViewById(id);
      if (tvFreeGetNow == null) {
        break missingId;
      }

      // tv_main_title is also an id in the main screen layout, but this lookup searches only the
      // popup's own tree.
      id = R.id.tv_main_title;
      AppCompatTextView tvMainTitle = root.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_popup_context;
      AppCompatTextView tvPopupContext = root.findViewById(id);
      if (tvPopupContext == null) {
        break missingId;
      }

      id = R.id.tv_popup_download;
      AppCompatTextView tvPopupDownload = root.findViewById(id);
      if (tvPopupDownload == null) {
        break missingId;
      }

      // popupContainer is passed for both the root and the container argument, so both refer to
      // one view.
      return new DialogPopupBinding(popupContainer, imMainBg, imMainLogo, imPopupClose,
          popupContainer, prbBth, tvBottomDepict, tvFreeGetNow, tvMainTitle, tvPopupContext,
          tvPopupDownload);
    }
    // The "package:id/name" form tells the maintainer which layout entry to restore; a lone
    // missing prb_bth ends in ":id/prb_bth".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
