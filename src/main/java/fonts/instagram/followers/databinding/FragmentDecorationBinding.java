/*
 * Inflates the fragment_decoration resource and binds its LinearLayout root with two
 * RecyclerViews. The one-argument inflate passes no parent to the three-argument one. That method
 * inflates, attaches the root when asked, and finds the two lists in order. If either is missing,
 * it throws a NullPointerException naming the first absent id. All three views are kept as public
 * fields.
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
 * Binds fragment_decoration: rvDecoration is rv_decoration, and rvDecorationHorizontal is
 * rv_decoration_horizontal.
 */
public final class FragmentDecorationBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; the two lists are its descendants.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDecoration;

  @NonNull
  public final RecyclerView rvDecorationHorizontal;

  public FragmentDecorationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView decorationList, @NonNull RecyclerView horizontalList) {
    this.rootView = rootView;
    this.rvDecoration = decorationList;
    this.rvDecorationHorizontal = horizontalList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the inflated root itself, and parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_decoration, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the root is added before the lists
      // are looked up.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // rv_decoration is checked first, so if both lists are missing, the exception names
      // rv_decoration.
      id = R.id.rv_decoration;
      RecyclerView decorationList = root.findViewById(id);
      if (decorationList == null) {
        break missingId;
      }

      id = R.id.rv_decoration_horizontal;
      RecyclerView horizontalList = root.findViewById(id);
      if (horizontalList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; both lists go to the fields unchanged.
      return new FragmentDecorationBinding((LinearLayout) root, decorationList, horizontalList);
    }
    // Example: with rv_decoration present and rv_decoration_horizontal absent, id is
    // R.id.rv_decoration_horizontal here.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
