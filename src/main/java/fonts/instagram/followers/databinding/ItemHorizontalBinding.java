/*
 * Binds R.layout.item_horizontal, whose whole layout is a single TextView showing a font type.
 * inflate builds the layout and passes it to bind. bind rejects null and casts the root to
 * TextView. The same view is then handed to the constructor twice.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Binds R.layout.item_horizontal, whose root is a single TextView. tvFontType and rootView are the
 * same object.
 */
public final class ItemHorizontalBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvFontType;

  /**
   * rootText ends up in tvFontType, so setting text on either field changes the same view.
   */
  public ItemHorizontalBinding(@NonNull TextView rootView, @NonNull TextView rootText) {
    this.rootView = rootView;
    this.tvFontType = rootText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; addView attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalBinding bind(@NonNull View rootView) {
    // Rejects null by name, since the casts below would otherwise let it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView rootText = (TextView) rootView;

    // Both constructor arguments are the same object.
    return new ItemHorizontalBinding((TextView) rootView, rootText);
  }
}
