/*
 * Inflates the fragment_favorites resource and binds its LinearLayout root, a RelativeLayout and a
 * RecyclerView. It checks three ids in order: rl_favorites, rv_favorites, then tv_title. The first
 * one absent is reported in a NullPointerException. The one-argument inflate uses no parent, and
 * the three-argument one attaches the root to parent only on request.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Binds fragment_favorites. rlFavorites is rl_favorites and rvFavorites is rv_favorites.
 * tv_title is required but not stored.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  /**
   * This is the root getRoot returns; rlFavorites and rvFavorites are found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlFavorites;

  @NonNull
  public final RecyclerView rvFavorites;

  public FragmentFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout favoritesLayout, @NonNull RecyclerView favoritesList,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.rlFavorites = favoritesLayout;
    this.rvFavorites = favoritesList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call yields the inflated root; parent, when given, only lends
    // its layout params here.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      // This requires a non-null parent. Because attaching comes first, a failed lookup below
      // leaves root already inside parent.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rl_favorites;
      RelativeLayout favoritesLayout = root.findViewById(id);
      if (favoritesLayout == null) {
        break missingId;
      }

      id = R.id.rv_favorites;
      RecyclerView favoritesList = root.findViewById(id);
      if (favoritesList == null) {
        break missingId;
      }

      // tv_title is checked last, so it is named only when rl_favorites and rv_favorites were both
      // found.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = root.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. tvTitle is passed in but the constructor discards
      // it.
      return new FragmentFavoritesBinding((LinearLayout) root, favoritesLayout, favoritesList,
          tvTitle);
    }
    // Example: if rl_favorites is missing, id stays R.id.rl_favorites, and the later two ids are
    // never checked.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
