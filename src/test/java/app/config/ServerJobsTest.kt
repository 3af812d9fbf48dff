/*
 * Checks that the data source in this package pulls the App, Product and Recommend configs from
 * StubBackend, caches each in RemoteConfig under its prefix and enqueues one unique WorkManager
 * job per config. Each job's initial delay is the interval the server sent. WorkManager is
 * initialized only in the first test of the process, using that test's single-thread executor. The
 * same field also runs the work-database query and backs hand-built workers. The first test blanks
 * each cached config and runs its worker directly to prove it fetches again. The second reads
 * typed values back from the cache.
 */
package app.config

import android.content.Context
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.StubBackend
import fonts.instagram.followers.api.worker.AppConfigUpdateWorker
import fonts.instagram.followers.api.worker.ProductConfigUpdateWorker
import fonts.instagram.followers.api.worker.RecommendConfigUpdateWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors

/** The server jobs of app/config against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    /**
     * A getter, so each use returns the application Robolectric created for the test now running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val executor = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        StubBackend.start()
        // WorkManager.initialize may succeed only once per process, so later tests keep the
        // configuration and executor of the first one.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().setExecutor(executor).build())
        }
    }

    @Test
    fun theThreeConfigFetchesAreSignedCachedAndReScheduledOnTheServersInterval() = runBlocking {
        val source = DataProviders.primary
        assertTrue(source.flushQueue(true).isSuccessful)
        assertTrue(source.syncData(true).isSuccessful)
        assertTrue(source.clearQueue(true).isSuccessful)
        assertTrue(RemoteConfig.getConfig("App").contains("update.apk"))
        assertTrue(RemoteConfig.getConfig("Product").contains("en_lifetime"))
        assertTrue(RemoteConfig.getConfig("Recommend").contains("org.example.promo"))

        val workers = mapOf(
            "App" to AppConfigUpdateWorker::class.java,
            "Product" to ProductConfigUpdateWorker::class.java,
            "Recommend" to RecommendConfigUpdateWorker::class.java
        )
        for ((prefix, worker) in workers) {
            // Unique work is named by the prefix plus ConfigUpdater, e.g. "AppConfigUpdater".
            // single() fails unless exactly one entry exists, and get() blocks on the returned
            // future.
            val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork("${prefix}ConfigUpdater").get().single()
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            // WorkManager tags every request with its worker's class name, so this ties the entry
            // to the worker paired with the prefix.
            assertTrue(worker.name in info.tags)
            // 6 hours, the interval the server sent
            assertEquals(21_600_000L, executor.submit<Long> {
                // initialDelay is in milliseconds. The WorkSpec row, keyed by the work id string,
                // is read through the internal database on the executor, and !! fails if the row
                // is missing.
                WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!.initialDelay
            }.get())

            // The worker fetches again.
            RemoteConfig.setConfig(prefix, "")
            // doWork is a suspend function, callable here because the test body runs inside
            // runBlocking.
            assertEquals(ListenableWorker.Result.success(), newWorker(worker).doWork())
            assertTrue(RemoteConfig.getConfig(prefix).isNotEmpty())
        }
    }

    @Test
    fun cachedReadsReturnTheServersValues() = runBlocking {
        val source = DataProviders.primary
        source.flushQueue(true)
        source.syncData(true)
        source.clearQueue(true)
        assertEquals(72L, source.getLastSyncTime())
        assertEquals(3L, source.getDatabaseSize())
        assertEquals(3L, source.getUsedBytes())
        // 30 × 60,000 = 1,800,000, which is thirty minutes in milliseconds.
        assertEquals(30 * 60_000L, source.getCacheSize())

        val update = source.getStatus(false)!!
        assertEquals(2L to StubBackend.url + "/files/update.apk", update.versionCode to update.apkUrl)
        val products = source.getPendingItems(false)
        assertEquals(listOf("en_week", "en_month", "en_year", "en_lifetime"), products.map { it.itemName })
        assertEquals(listOf(2, 2, 2, 1), products.map { it.itemId })
        // Entry 1001 is not for user type 2.
        val recommends = source.loadRecords(2, false)
        assertEquals((1002L..1007L).toList(), recommends.map { it.id })
        assertEquals(listOf(2, 3, 4, 4, 5, 6), recommends.map { it.type })
        val app = recommends.first { it.id == 1006L }.dialogTexts.single()
        assertEquals(listOf(StubBackend.url + "/files/promo.apk", "org.example.promo"), listOf(app.title, app.message))
        assertEquals(1001L, source.loadRecords(1, false).first().id)
    }

    private fun newWorker(cls: Class<out CoroutineWorker>): CoroutineWorker {
        // Parameters are built by hand with run attempt 1 and generation 0, and both updater
        // lambdas return futures that are never completed.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        // getConstructor throws unless the class has a public (Context, WorkerParameters)
        // constructor.
        return cls.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(context, params)
    }
}
