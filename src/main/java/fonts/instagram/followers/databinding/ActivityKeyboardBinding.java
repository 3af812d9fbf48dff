/*
 * A view binding for the keyboard screen. Its root ConstraintLayout doubles as the content layout.
 * inflate() requires cl_blur, fl_blur and keyboard_ed, checked in that order, and otherwise throws
 * a NullPointerException naming the missing ID. fl_blur is checked but not stored.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;
import fonts.instagram.followers.widget.BackEditText;

public final class ActivityKeyboardBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;

    public final ConstraintLayout clBlur;

    public final BackEditText keyboardEd;
    public final ConstraintLayout rootView;

    /**
     * flBlur is accepted only so its presence is enforced. It is not kept in a field.
     */
    public ActivityKeyboardBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, ConstraintLayout clBlur, FrameLayout flBlur, BackEditText keyboardEd) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.clBlur = clBlur;
        this.keyboardEd = keyboardEd;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityKeyboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.activity_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // The content layout is the root view itself, not a child found by ID, so both fields
        // refer to the same object.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int i = R.id.cl_blur;
        ConstraintLayout clBlur = (ConstraintLayout) rootView.findViewById(R.id.cl_blur);
        if (clBlur != null) {
            // i is updated before each lookup so the exception below names the view that was not
            // found.
            i = R.id.fl_blur;
            FrameLayout flBlur = (FrameLayout) rootView.findViewById(R.id.fl_blur);
            if (flBlur != null) {
                i = R.id.keyboard_ed;
                BackEditText keyboardEditText = (BackEditText) rootView.findViewById(R.id.keyboard_ed);
                if (keyboardEditText != null) {
                    return new ActivityKeyboardBinding((ConstraintLayout) rootView, contentLayout, clBlur, flBlur, keyboardEditText);
                }
            }
        }
        // Reached only when cl_blur, fl_blur or keyboard_ed was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
