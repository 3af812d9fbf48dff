/*
 * Suspending contract that fetches a version record from a URL.
 */
package app.config;

import app.config.model.VersionRecord;

import kotlin.coroutines.Continuation;

public interface ConfigFetcher {
    Object fetchConfig(String url, Continuation<? super ApiResult<VersionRecord>> c);
}
