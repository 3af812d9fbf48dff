/*
 * Declares the suspending operations behind the config layer: clearing and flushing the queue,
 * size and sync-time queries, pending items, status, paged record loading, syncing and file
 * upload. Each method takes a Kotlin Continuation and returns Object. The caller either gets the
 * result at once or gets the suspended marker and receives the value later through the
 * continuation.
 */
package app.config;

import app.config.model.CommonRecommend;
import app.config.model.TargetedItem;
import app.config.model.VersionUpdate;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataSource {
    Object clearQueue(boolean includeErrors, Continuation<? super ApiResult<Unit>> c);

    Object flushQueue(boolean includeErrors, Continuation<? super ApiResult<Unit>> c);

    Object getCacheSize(Continuation<? super Long> c);

    Object getDatabaseSize(Continuation<? super Long> c);

    Object getLastSyncTime(Continuation<? super Long> c);

    Object getPendingItems(boolean upload, Continuation<? super List<TargetedItem>> c);

    Object getStatus(boolean forceRefresh, Continuation<? super VersionUpdate> c);

    Object getUsedBytes(Continuation<? super Long> c);

    Object loadRecords(int page, boolean append, Continuation<? super List<CommonRecommend>> c);

    Object syncData(boolean forceRefresh, Continuation<? super ApiResult<Unit>> c);

    Object uploadFile(int priority, String filePath, String fileType, File payload, Continuation<? super ApiResult<Unit>> c);
}
