/*
 * Inflates the dialog_update resource and requires eight child views, including a ProgressBar and
 * two image views, to be present by id. Only the LinearLayout root is kept and exposed through
 * getRoot. The no-parent inflate delegates to the three-argument one. That method inflates without
 * attaching, adds the root to parent when asked, and then checks each id in turn. The first id it
 * cannot find becomes a NullPointerException naming that resource.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * This is the sole stored view; the constructor's eight child arguments are used only to prove
   * the lookups succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  public DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadingProgressText,
      @NonNull AppCompatImageView fuixAppUpdateCloseButton,
      @NonNull AppCompatTextView fuixAppUpdateDesc,
      @NonNull AppCompatTextView fuixAppUpdateTitle, @NonNull TextView fuixAppUpdateUpdateButton,
      @NonNull AppCompatImageView imUpdateIcon, @NonNull AppCompatTextView tvUpdateTitle,
      @NonNull ProgressBar updateProgressBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent to attach to, so attachToParent is fixed at false to keep the
    // null parent from being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate hands back the layout's own root view, which the
    // casts and lookups below depend on.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      // This step requires a non-null parent. It runs before any lookup, so a missing view is
      // reported only after root has already been added to parent.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are tried in this order, so when several are missing, the earliest one listed is
      // the one named in the exception.
      id = R.id.downloading_progress_text;
      TextView downloadingProgressText = root.findViewById(id);
      if (downloadingProgressText == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_close_button;
      AppCompatImageView fuixAppUpdateCloseButton = root.findViewById(id);
      if (fuixAppUpdateCloseButton == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_desc;
      AppCompatTextView fuixAppUpdateDesc = root.findViewById(id);
      if (fuixAppUpdateDesc == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_title;
      AppCompatTextView fuixAppUpdateTitle = root.findViewById(id);
      if (fuixAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_update_button;
      TextView fuixAppUpdateUpdateButton = root.findViewById(id);
      if (fuixAppUpdateUpdateButton == null) {
        break missingId;
      }

      id = R.id.im_update_icon;
      AppCompatImageView imUpdateIcon = root.findViewById(id);
      if (imUpdateIcon == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      AppCompatTextView tvUpdateTitle = root.findViewById(id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.update_progress_bar;
      ProgressBar updateProgressBar = root.findViewById(id);
      if (updateProgressBar == null) {
        break missingId;
      }

      // root must be a LinearLayout for this cast; any other root type fails with
      // ClassCastException after all eight lookups pass.
      return new DialogUpdateBinding((LinearLayout) root, downloadingProgressText,
          fuixAppUpdateCloseButton, fuixAppUpdateDesc, fuixAppUpdateTitle,
          fuixAppUpdateUpdateButton, imUpdateIcon, tvUpdateTitle, updateProgressBar);
    }
    // Example: if the first seven views exist and only update_progress_bar is absent, id is
    // R.id.update_progress_bar here and the message ends with its resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
