/*
 * Inflates the favorites_item_delete resource, whose root is a FrameLayout, and checks that it
 * holds a tv_delete view. Only the root is kept and returned by getRoot; inflate throws a
 * NullPointerException naming tv_delete when that view is missing.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class FavoritesItemDeleteBinding implements ViewBinding {
  /**
   * tvDelete is checked but not stored, so this root is the one view the binding keeps.
   */
  @NonNull
  public final FrameLayout rootView;

  public FavoritesItemDeleteBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvDelete) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesItemDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesItemDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand below, so this call returns the inflated
    // root and not parent.
    View root = inflater.inflate(R.layout.favorites_item_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With a single lookup, the throw below can only be reached with id equal to R.id.tv_delete.
    int id;
    missingId: {
      id = R.id.tv_delete;
      AppCompatTextView tvDelete = root.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a FrameLayout.
      return new FavoritesItemDeleteBinding((FrameLayout) root, tvDelete);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
