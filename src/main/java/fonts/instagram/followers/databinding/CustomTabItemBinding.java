/*
 * Inflates the tab item layout, checks that its icon child exists, and returns a binding whose
 * root is the RelativeLayout around that icon. If the icon is absent, inflation ends with an
 * exception naming the id.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class CustomTabItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * No lookup happens here; callers passing views directly must take them from one inflated tree.
   */
  public CustomTabItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching waits for the flag, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The required child is looked up; if missing, the block is left with its id.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = root.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout.
      return new CustomTabItemBinding((RelativeLayout) root, icon);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
