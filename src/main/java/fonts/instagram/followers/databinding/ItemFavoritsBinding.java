/*
 * Binds R.layout.item_favorits, a LinearLayout root with an image view and a text view that use
 * the same IDs as the decoration item layout. inflate builds the layout and hands it to bind. bind
 * finds both children and passes the root again as rootLayout. The binding exposes the root, the
 * image and the text.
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

/**
 * Shape matches the decoration item binding, but it inflates its own layout resource.
 */
public final class ItemFavoritsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imItemDecoration;

  @NonNull
  public final AppCompatTextView tvItemDecoration;

  public ItemFavoritsBinding(@NonNull LinearLayout rootView,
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
  public static ItemFavoritsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoritsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; addView attaches afterward and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_favorits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id set to the ID just tried for the message after the block.
    missingId: {
      id = R.id.im_item_decoration;
      AppCompatImageView imItemDecoration = rootView.findViewById(id);
      if (imItemDecoration == null) {
        break missingId;
      }

      // No lookup here, so id stays at im_item_decoration; the cast throws ClassCastException for
      // a non-LinearLayout root.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_item_decoration;
      AppCompatTextView tvItemDecoration = rootView.findViewById(id);
      if (tvItemDecoration == null) {
        break missingId;
      }

      // Both casts yield the same object, so rootView and rootLayout refer to one view.
      return new ItemFavoritsBinding((LinearLayout) rootView, imItemDecoration, rootLayout,
          tvItemDecoration);
    }
    // The failing ID's resource name is built into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
