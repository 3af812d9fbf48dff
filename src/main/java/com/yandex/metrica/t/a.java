/*
 * Attaches a FragmentLifecycleCallback to the fragment manager of each FragmentActivity. The
 * callback is created once, from the listener and the first FragmentActivity passed to b, and then
 * reused for later activities. Activities of other kinds are ignored.
 */
package com.yandex.metrica.t;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

import o.n.a.a0;
import o.n.a.z;

public class a implements b {
    @NonNull
    public final a_2 a;
    @Nullable
    public a0.k b;


    public a(@NonNull final a_2 listener) {
        this.a = listener;
    }

    @Override
    public void a(@NonNull final Activity activity) {
        if (activity instanceof FragmentActivity && b != null) {
            a0 fragmentManager = ((FragmentActivity) activity).M();
            // Nothing happens before b has created the callback.
            fragmentManager.k0(b);
        }
    }

    @Override
    public void b(@NonNull final Activity activity) {
        if (activity instanceof FragmentActivity) {
            if (b == null) {
                b = new FragmentLifecycleCallback(a, activity);
            }
            a0 fragmentManager = ((FragmentActivity) activity).M();
            // Calls k0 with the callback before adding a new z.a entry that holds it and true to
            // the manager's n_3.a list, so repeated calls pass through k0 first.
            fragmentManager.k0(b);
            fragmentManager.n_3.a.add(new z.a(b, true));
        }
    }

    public interface a_2 {
        void a(@NonNull Activity activity);
    }
}
