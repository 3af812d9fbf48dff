/*
 * Binds R.layout.item_font_style_item, a FrameLayout root with an image view and a text view for
 * one font style entry. inflate builds the layout and calls bind. bind casts the root and then
 * finds both children before constructing the binding. The binding exposes only the root.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemFontStyleItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Only the root is stored; the other views arrive from bind once found.
   */
  public ItemFontStyleItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull AppCompatImageView imItemVip,
      @NonNull AppCompatTextView tvFontItem) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontStyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching relies on addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_font_style_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontStyleItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The root cast comes before any ID is set; a wrong root type throws ClassCastException, not
      // the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // From here each failed lookup breaks with id at that ID.
      id = R.id.im_item_vip;
      AppCompatImageView imItemVip = rootView.findViewById(id);
      if (imItemVip == null) {
        break missingId;
      }

      id = R.id.tv_font_item;
      AppCompatTextView tvFontItem = rootView.findViewById(id);
      if (tvFontItem == null) {
        break missingId;
      }

      // rootView and rootLayout are the same FrameLayout.
      return new ItemFontStyleItemBinding((FrameLayout) rootView, rootLayout, imItemVip,
          tvFontItem);
    }
    // Message carries the package:type/entry name of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
