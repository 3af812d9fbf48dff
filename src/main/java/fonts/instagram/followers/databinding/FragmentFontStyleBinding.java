/*
 * Inflates the fragment_font_style resource and binds its LinearLayout root with two
 * RecyclerViews, keeping all three as public fields. The one-argument inflate calls the
 * three-argument one with no parent. That method inflates, attaches the root if asked, and looks
 * up rv_font_style then rv_horizontal. It throws a NullPointerException naming the first one
 * missing.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Binds fragment_font_style. rvFontStyle is rv_font_style, and rvHorizontal is rv_horizontal.
 */
public final class FragmentFontStyleBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; the two lists are looked up beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFontStyle;

  @NonNull
  public final RecyclerView rvHorizontal;

  public FragmentFontStyleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fontStyleList, @NonNull RecyclerView horizontalList) {
    this.rootView = rootView;
    this.rvFontStyle = fontStyleList;
    this.rvHorizontal = horizontalList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFontStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so this returns the layout's own root for the
    // lookups below.
    View root = inflater.inflate(R.layout.fragment_font_style, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; root is added before either list is checked.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // rv_font_style comes first, so it is the id reported when both lists are missing.
      id = R.id.rv_font_style;
      RecyclerView fontStyleList = root.findViewById(id);
      if (fontStyleList == null) {
        break missingId;
      }

      id = R.id.rv_horizontal;
      RecyclerView horizontalList = root.findViewById(id);
      if (horizontalList == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException.
      return new FragmentFontStyleBinding((LinearLayout) root, fontStyleList, horizontalList);
    }
    // Example: with rv_font_style found and rv_horizontal missing, the message names
    // rv_horizontal.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
