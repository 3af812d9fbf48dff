/*
 * Binds R.layout.item_favorites_no_data, a RelativeLayout root shown when there are no favorites,
 * with one required title text view. inflate builds the layout and bind verifies tv_title exists.
 * The binding itself exposes only the root.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemFavoritesNoDataBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * tvTitle is passed in by bind once found; the field set here is the root.
   */
  public ItemFavoritesNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoritesNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoritesNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, and attaching goes through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_favorites_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritesNoDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // With one child, the labeled block has a single break path, taken when tv_title is absent.
    missingId: {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemFavoritesNoDataBinding((RelativeLayout) rootView, tvTitle);
    }
    // Message uses the package:type/entry name of tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
