/*
 * Inflates the dialog_tips_layout resource and checks that seven child views exist by id. It then
 * returns a binding whose getRoot gives the LinearLayout root. The one-argument inflate hands off
 * to the three-argument form with no parent. That form inflates, attaches on request, then looks
 * up each id in a fixed order and throws on the first one absent. The children are checked but not
 * kept, so callers reach them through getRoot.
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

public final class DialogTipsLayoutBinding implements ViewBinding {
  /**
   * This is the one field the binding holds; the constructor receives the seven children as
   * arguments but stores none of them.
   */
  @NonNull
  public final LinearLayout rootView;

  public DialogTipsLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imClose,
      @NonNull AppCompatImageView imRemind, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull AppCompatTextView tvRemindContext, @NonNull AppCompatTextView tvRemindTitle,
      @NonNull View vInterval) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false means the root gets no layout params from a container, and the
    // null parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the inflated root rather than parent; parent
    // is still passed so it can supply layout params for the root.
    View root = inflater.inflate(R.layout.dialog_tips_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. Attaching comes before the
      // lookups, so if one of them throws, root is already inside parent.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.im_close;
      AppCompatImageView imClose = root.findViewById(id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_remind;
      AppCompatImageView imRemind = root.findViewById(id);
      if (imRemind == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = root.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = root.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_remind_context;
      AppCompatTextView tvRemindContext = root.findViewById(id);
      if (tvRemindContext == null) {
        break missingId;
      }

      id = R.id.tv_remind_title;
      AppCompatTextView tvRemindTitle = root.findViewById(id);
      if (tvRemindTitle == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = root.findViewById(id);
      if (vInterval == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout, otherwise inflate ends with
      // a ClassCastException instead of returning.
      return new DialogTipsLayoutBinding((LinearLayout) root, imClose, imRemind, tvCancel,
          tvConfirm, tvRemindContext, tvRemindTitle, vInterval);
    }
    // Example: if im_close and im_remind are found but tv_cancel is not, id still holds
    // R.id.tv_cancel here. getResourceName then gives its package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
