/*
 * Builds an EventProcessor from the reporting provider, context, executor and error listener. Each
 * event bundle is passed to its reportData method. Any Throwable raised there is caught, so it
 * never reaches the caller of b.
 */
package com.yandex.metrica.o.a;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.metrica.rtm.service.EventProcessor;

import java.util.concurrent.Executor;

@SuppressWarnings("WeakerAccess")
public class k implements e_2 {

    @NonNull
    public final EventProcessor a;

    public k(@NonNull final h reportingProvider,
             @NonNull final Context context,
             @NonNull Executor executor,
             @NonNull final i errorListener) {
        a = new EventProcessor(new a(reportingProvider), context,
                executor, new b(errorListener));
    }

    @Override
    public void b(@NonNull final Bundle eventBundle) {
        try {
            a.reportData(eventBundle);
        } catch (Throwable error) {
            int level = com.yandex.metrica.k.j.a;
        }
    }
}
