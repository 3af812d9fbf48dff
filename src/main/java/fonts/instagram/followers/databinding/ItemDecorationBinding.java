/*
 * Binds R.layout.item_decoration, a LinearLayout root with an image view and a text view for one
 * decoration item. inflate builds the layout and hands it to bind. bind finds both children,
 * failing on the first absent one. The root itself is passed as rootLayout, while the binding
 * exposes the root, the image and the text.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemDecorationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imItemDecoration;

  @NonNull
  public final AppCompatTextView tvItemDecoration;

  /**
   * rootLayout is accepted for the signature that bind calls; the fields set here are the root,
   * the image and the text.
   */
  public ItemDecorationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imItemDecoration, @NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView tvItemDecoration) {
    this.rootView = rootView;
    this.imItemDecoration = imItemDecoration;
    this.tvItemDecoration = tvItemDecoration;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching happens through addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDecorationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id at the ID just tried, which the message below uses.
    missingId: {
      id = R.id.im_item_decoration;
      AppCompatImageView imItemDecoration = rootView.findViewById(id);
      if (imItemDecoration == null) {
        break missingId;
      }

      // No lookup is made here, so id keeps the ID of im_item_decoration. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_item_decoration;
      AppCompatTextView tvItemDecoration = rootView.findViewById(id);
      if (tvItemDecoration == null) {
        break missingId;
      }

      // rootView and rootLayout are the same object after both casts.
      return new ItemDecorationBinding((LinearLayout) rootView, imItemDecoration, rootLayout,
          tvItemDecoration);
    }
    // getResourceName yields the package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
