/*
 * Inflates the fragment_setting resource and binds a TabLayout, two LinearLayouts, a ViewPager2
 * and a nested binding. The nested binding comes from the included view with id guide_one. It
 * checks five ids in order and throws a NullPointerException naming the first one missing. The
 * one-argument inflate passes no parent; the three-argument one attaches the root to parent only
 * when asked. Every looked-up view, plus the root, is kept as a public field.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fonts.instagram.follower.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; the remaining fields all come from lookups beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout coinTab;

  /**
   * This is not a plain view but a KeyboardAccessRequestLayoutBinding, built by bind from the view
   * found at guide_one.
   */
  @NonNull
  public final KeyboardAccessRequestLayoutBinding guideOne;

  @NonNull
  public final LinearLayout headSelectView;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final ViewPager2 viewpager2;

  public FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull TabLayout coinTab,
      @NonNull KeyboardAccessRequestLayoutBinding guideOne,
      @NonNull LinearLayout headSelectView, @NonNull LinearLayout llSetting,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.coinTab = coinTab;
    this.guideOne = guideOne;
    this.headSelectView = headSelectView;
    this.llSetting = llSetting;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so this returns the layout's root, and parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. Root is attached before the lookups,
      // so it stays in parent if one of them throws.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coin_tab;
      TabLayout coinTab = root.findViewById(id);
      if (coinTab == null) {
        break missingId;
      }

      id = R.id.guide_one;
      // guide_one is found as a plain View because its type is only needed by the bind call below.
      View guideOne = root.findViewById(id);
      if (guideOne == null) {
        break missingId;
      }
      // bind runs here, between the guide_one check and the head_select_view lookup, so it happens
      // even if a later id turns out to be missing.
      KeyboardAccessRequestLayoutBinding binding_guideOne = KeyboardAccessRequestLayoutBinding.bind(guideOne);

      id = R.id.head_select_view;
      LinearLayout headSelectView = root.findViewById(id);
      if (headSelectView == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = root.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = root.findViewById(id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the nested binding, not the raw guide_one view,
      // goes to the constructor.
      return new FragmentSettingBinding((LinearLayout) root, coinTab, binding_guideOne,
          headSelectView, llSetting, viewpager2);
    }
    // Example: if coin_tab and guide_one exist but head_select_view does not, id is
    // R.id.head_select_view here, after bind has already run.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
