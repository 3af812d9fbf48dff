/*
 * Inflates the fragment_layout resource and binds its LinearLayout root and one RecyclerView,
 * rv_layout, as public fields. If rv_layout cannot be found, inflate throws a NullPointerException
 * that carries its resource name.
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

public final class FragmentLayoutBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; rvLayout is its descendant.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLayout;

  public FragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView layoutList) {
    this.rootView = rootView;
    this.rvLayout = layoutList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the inflated root and not parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Only rv_layout is looked up, so it is the only id the throw below can report.
    int id;
    missingId: {
      id = R.id.rv_layout;
      RecyclerView layoutList = root.findViewById(id);
      if (layoutList == null) {
        break missingId;
      }

      // This cast needs a LinearLayout root, or it throws ClassCastException.
      return new FragmentLayoutBinding((LinearLayout) root, layoutList);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
