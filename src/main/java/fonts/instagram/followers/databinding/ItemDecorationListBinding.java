/*
 * Binds R.layout.item_decoration_list, a LinearLayout root holding a RecyclerView of decoration
 * items and a text view naming the decoration type. The inflate overloads build that layout and
 * pass the root to bind. bind finds both children by ID and then constructs the binding. A missing
 * child stops binding with a NullPointerException naming that ID.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Callers set an adapter on rvItemDecoration and a heading on tvDecorationType through these final
 * fields.
 */
public final class ItemDecorationListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItemDecoration;

  @NonNull
  public final AppCompatTextView tvDecorationType;

  public ItemDecorationListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvItemDecoration, @NonNull AppCompatTextView tvDecorationType) {
    this.rootView = rootView;
    this.rvItemDecoration = rvItemDecoration;
    this.tvDecorationType = tvDecorationType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDecorationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDecorationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params; addView does the attaching,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_decoration_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDecorationListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The RecyclerView is checked first; if it is missing, the text view is never looked up and id
    // names rv_item_decoration.
    missingId: {
      id = R.id.rv_item_decoration;
      RecyclerView rvItemDecoration = rootView.findViewById(id);
      if (rvItemDecoration == null) {
        break missingId;
      }

      id = R.id.tv_decoration_type;
      AppCompatTextView tvDecorationType = rootView.findViewById(id);
      if (tvDecorationType == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ItemDecorationListBinding((LinearLayout) rootView, rvItemDecoration,
          tvDecorationType);
    }
    // Reached only after a break; the message carries the resource name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
