/*
 * Takes a success result and casts it to Location. It logs the location under a fixed tag and
 * forwards it to the wrapped LocationListener.
 */
package com.yandex.metrica.g;

import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

import androidx.annotation.NonNull;

public class b implements e.e.a.d.g.d_2 {
    @NonNull
    public final LocationListener a;

    public b(@NonNull final LocationListener listener) {
        this.a = listener;
    }

    @Override
    public void a(final Object result) {
        // A result that is not a Location throws ClassCastException here.
        Location location = (Location) result;
        Log.d("[GplOnSuccessListener]", "onSuccess: " + location);
        a.onLocationChanged(location);
    }

}
