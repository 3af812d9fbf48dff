/*
 * Binds R.layout.fragment_themes, a LinearLayout root holding two image views for the black and
 * white keyboard skins and a text view for the skin name. The inflate overloads build the layout
 * and pass the root to bind. bind requires all three children before it calls the constructor. The
 * binding exposes the root and tvSkinName.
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

public final class FragmentThemesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSkinName;

  /**
   * Takes every bound view so bind can pass them in lookup order; no check is made here.
   */
  public FragmentThemesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView keyboardSkinBlack, @NonNull AppCompatImageView keyboardSkinWhite,
      @NonNull AppCompatTextView tvSkinName) {
    this.rootView = rootView;
    this.tvSkinName = tvSkinName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater so parent only shapes layout params; attaching is done by
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break leaves id set to the ID that failed; if keyboard_skin_black is missing, the loop
    // stops there and the later IDs are never looked up.
    missingId: {
      id = R.id.keyboard_skin_black;
      AppCompatImageView keyboardSkinBlack = rootView.findViewById(id);
      if (keyboardSkinBlack == null) {
        break missingId;
      }

      id = R.id.keyboard_skin_white;
      AppCompatImageView keyboardSkinWhite = rootView.findViewById(id);
      if (keyboardSkinWhite == null) {
        break missingId;
      }

      id = R.id.tv_skin_name;
      AppCompatTextView tvSkinName = rootView.findViewById(id);
      if (tvSkinName == null) {
        break missingId;
      }

      // ClassCastException results if the layout root is not a LinearLayout.
      return new FragmentThemesBinding((LinearLayout) rootView, keyboardSkinBlack, keyboardSkinWhite,
          tvSkinName);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
