/*
 * A view binding for the contributors screen. It inflates the layout, optionally adds it to a
 * parent, and requires a back image and a RecyclerView. Otherwise it throws a NullPointerException
 * naming the first view that is missing.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ActivityContributorsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppCompatImageView ivBack;
    public final RecyclerView rrContributors;

    public ActivityContributorsBinding(LinearLayout rootView, AppCompatImageView ivBack, RecyclerView rrContributors) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rrContributors = rrContributors;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityContributorsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityContributorsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root must be a LinearLayout, because it is cast to one when the binding is built.
        View rootView = inflater.inflate(R.layout.activity_contributors, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Set before each lookup so the message names the view that failed, for example
        // rr_contributors when only the list is missing.
        int i = R.id.iv_back;
        AppCompatImageView ivBack = (AppCompatImageView) rootView.findViewById(R.id.iv_back);
        if (ivBack != null) {
            i = R.id.rr_contributors;
            RecyclerView rrContributors = (RecyclerView) rootView.findViewById(R.id.rr_contributors);
            if (rrContributors != null) {
                return new ActivityContributorsBinding((LinearLayout) rootView, ivBack, rrContributors);
            }
        }
        // The message gives the resource name, not the number, of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
