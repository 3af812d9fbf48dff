/*
 * Inflates the feedback_question_type_item resource, whose root view is itself a TextView, and
 * wraps it in a binding. No child lookups are done; the root is cast and returned through getRoot.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class FeedbackQuestionTypeItemBinding implements ViewBinding {
  /**
   * The layout's root TextView, which is the only view in this binding.
   */
  @NonNull
  public final TextView rootView;

  public FeedbackQuestionTypeItemBinding(@NonNull TextView rootView, @NonNull TextView tvRoot) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackQuestionTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackQuestionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_question_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A null root is rejected with a NullPointerException whose message is "rootView" before the
    // cast is tried.
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root element to be a TextView; any other type throws
    // ClassCastException.
    TextView tvRoot = (TextView) root;

    // The same TextView is passed as both rootView and tvRoot, and the constructor stores only the
    // first.
    return new FeedbackQuestionTypeItemBinding(tvRoot, tvRoot);
  }
}
