/*
 * Inflates the fragment_language resource and binds its LinearLayout root and a single
 * RecyclerView, rv_language. Both are kept as public fields. inflate throws a NullPointerException
 * naming rv_language when that view is not in the layout.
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

public final class FragmentLanguageBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; rvLanguage is found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLanguage;

  public FragmentLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languageList) {
    this.rootView = rootView;
    this.rvLanguage = languageList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this returns the layout's root; attaching, when asked,
    // happens next by hand.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With one lookup, a throw below can only name rv_language.
    int id;
    missingId: {
      id = R.id.rv_language;
      RecyclerView languageList = root.findViewById(id);
      if (languageList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new FragmentLanguageBinding((LinearLayout) root, languageList);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
