/*
 * Binds R.layout.item_contributors, whose whole layout is one TextView used as the root. inflate
 * builds the layout and bind wraps it. No child lookups are done, so the only failures are a null
 * root or a root of another type.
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

public final class ItemContributorsBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * The TextView is both the root and the only content, so callers set text on rootView directly.
   */
  public ItemContributorsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching is done by addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_contributors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContributorsBinding bind(@NonNull View rootView) {
    // A null root is rejected here by name rather than being stored, since a cast alone would let
    // null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    return new ItemContributorsBinding((TextView) rootView);
  }
}
