/*
 * Inflates the main screen layout, confirms that each child view it needs exists, and keeps typed
 * references to them. Either inflate overload loads the layout, optionally attaches it, looks up
 * each child by id in a fixed order, and passes what it found to the constructor. getRoot then
 * returns the drawer at the top of the layout. If any lookup fails, no binding is built and an
 * exception names the missing id.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import fonts.instagram.follower.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the same object that inflate passes as drawerLayout, because the layout's outermost
   * view is the drawer itself.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AppCompatImageView imMainMenu;

  @NonNull
  public final AppCompatImageView imMainVip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvMainTitle;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * No lookup or check happens here, so a caller using this directly must pass views from one
   * inflated tree.
   */
  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageView imMainMenu,
      @NonNull AppCompatImageView imMainVip, @NonNull NavigationView navigationView,
      @NonNull View statusBar, @NonNull TabLayout tabLayout, @NonNull AppCompatTextView tvMainTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.imMainMenu = imMainMenu;
    this.imMainVip = imMainVip;
    this.tabLayout = tabLayout;
    this.tvMainTitle = tvMainTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The view to put on screen; every child held in the fields sits inside it.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without adding
    // the view; the attach is then done once, by hand.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's top view is not a DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) root;
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.im_main_menu;
      AppCompatImageView imMainMenu = root.findViewById(id);
      if (imMainMenu == null) {
        break missingId;
      }

      id = R.id.im_main_vip;
      AppCompatImageView imMainVip = root.findViewById(id);
      if (imMainVip == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = root.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = root.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = root.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      AppCompatTextView tvMainTitle = root.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = root.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) root, drawerLayout, imMainMenu, imMainVip,
          navigationView, statusBar, tabLayout, tvMainTitle, viewpager);
    }
    // getResourceName returns the "package:id/name" form, so a lone missing tabLayout gives a
    // message ending in ":id/tabLayout".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
