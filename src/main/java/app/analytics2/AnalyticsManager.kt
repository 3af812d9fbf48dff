/*
 * Queues analytics events in a local database and uploads them in batches. onEvent stores an event
 * and posts an upload to the LogDispatcher handler. uploadAnalytics moves to an IO coroutine,
 * checks the upload interval, then hands a loop to mThreadPool. That loop builds one JSON payload
 * per batch, uploads it, deletes the sent rows and stores the upload time until no batch is left;
 * a failed upload posts a forced retry one minute later. Both lateinit fields must be set before
 * any call, and the instance must also be an app.analytics.AnalyticsManager.
 */
package app.analytics2

import android.os.Build
import androidx.core.os.HandlerCompat
import app.analytics.AnalyticsManager as FontsAnalyticsManager
import app.log.DbLogger2
import app.logging.LogDispatcher
import fonts.instagram.followers.Fonts
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AnalyticsManager : CoroutineScope {
  protected lateinit var mThreadPool: ExecutorService
  protected lateinit var mAnalyticsDatabase: AnalyticsDatabase

  /**
   * Kept as single instances so hasCallbacks can tell whether either upload is already waiting on
   * the handler.
   */
  private val uploadWithoutForce = Runnable { uploadAnalytics(false) }
  private val uploadWithForce = Runnable { uploadAnalytics(true) }

  /**
   * This context has no Job, so coroutines started by launch are not tied to a cancellable scope.
   */
  override val coroutineContext: CoroutineContext
    get() = EmptyCoroutineContext

  fun setGlobalParameter(globalParam: String) {
    mAnalyticsDatabase.globalParam = globalParam
  }

  /**
   * Stores the event, then asks for an upload unless one is already pending; uploadAnalytics decides
   * by the upload interval whether it runs.
   */
  fun onEvent(eventName: String, params: String) {
    // The params string is stored in errorMessage; the upload loop parses it as JSON for
    // f_font_item events.
    val event = DownloadState()
    event.name = eventName
    event.errorMessage = params
    mAnalyticsDatabase.withDatabase(InsertEventAction(mAnalyticsDatabase, event))
    if (!HandlerCompat.hasCallbacks(LogDispatcher.handler, uploadWithForce) && !HandlerCompat.hasCallbacks(LogDispatcher.handler, uploadWithoutForce)) {
      LogDispatcher.handler.post(uploadWithoutForce)
    }
  }

  /**
   * The lock covers only starting the coroutine; the upload work itself runs outside it.
   */
  @Synchronized
  open fun uploadAnalytics(isForce: Boolean) {
    launch(Dispatchers.IO) {
      DbLogger2.logger.debug("AnalyticsManager", "Start upload analytics data ...")

      val lastInterval = (this@AnalyticsManager as FontsAnalyticsManager).getUploadInterval().toLong()
      val currentTime = System.currentTimeMillis()

      // A forced run, or an interval of zero or less, skips this check. With an interval of
      // 3600000 ms and a last upload 1800000 ms ago, the run exits; a stored time later than now
      // lets it through.
      if (!isForce && lastInterval > 0) {
        val lastUploadTime = mAnalyticsDatabase.getUploadTime()
        if (currentTime >= lastUploadTime && currentTime - lastUploadTime < lastInterval) {
          DbLogger2.logger.debug("AnalyticsManager", "Upload time has not expired, exit!")
          return@launch
        }
      }
      mThreadPool.submit(Runnable {
        // Checked again with a fresh read on the pool thread, since an upload finishing in between
        // would have stored a newer time.
        if (!isForce && lastInterval > 0) {
          val lastUploadTime = mAnalyticsDatabase.getUploadTime()
          if (currentTime >= lastUploadTime && currentTime - lastUploadTime < lastInterval) {
            DbLogger2.logger.debug("AnalyticsManager", "Upload time has not expired, exit!")
            return@Runnable
          }
        }

        while (true) {
          // Only the events sharing the first app version, channel and global parameters go into one upload
          var eventList: List<DownloadState> = mAnalyticsDatabase.queryAllEvent()
          if (eventList.isNotEmpty()) {
            // groupBy keeps first-seen order, so each step keeps the group of the first event that
            // queryAllEvent returned.
            eventList = eventList.groupBy {
              it.totalBytes
            }.entries.firstOrNull()?.value?.toMutableList() ?: ArrayList()
            if (eventList.isNotEmpty()) {
              eventList = eventList.groupBy {
                it.path
              }.entries.firstOrNull()?.value?.toMutableList() ?: ArrayList()
              if (eventList.isNotEmpty()) {
                eventList = eventList.groupBy {
                  it.url
                }.entries.firstOrNull()?.value?.toMutableList() ?: ArrayList()
              }
            }
          }

          // This is the normal end of the loop once every stored batch has been sent.
          if (eventList.isEmpty()) {
            DbLogger2.logger.debug("AnalyticsManager", "No analytics data, exit!")
            return@Runnable
          }

          val manager = this@AnalyticsManager as FontsAnalyticsManager
          val fontItems = ArrayList<String>()
          for (event in eventList) {
            if (event.name != "f_font_item") {
              continue
            }
            val params = JSONObject(event.errorMessage)
            fontItems.add(params.getInt("id").toString() + "," + params.getInt("position"))
          }
          val dataStr: String
          if (fontItems.isEmpty()) {
            dataStr = ""
          } else {
            val json = JSONObject()
            val data = JSONArray()
            // Identical id,position keys collapse into one item whose count is the number of
            // events: three events for id 7 at position 2 give id "7", count 3, position "2".
            for ((key, items) in fontItems.groupBy { it }) {
              val parts = key.split(",")
              if (parts.size >= 2) {
                val item = JSONObject()
                item.put("id", parts[0])
                item.put("count", items.size)
                item.put("position", parts[1])
                data.put(item)
              }
            }
            json.put("data", data)
            val firstEvent = eventList.first()
            // The first event's url field holds the global parameters as JSON, and device_id is
            // read from it.
            val globalParam = JSONObject(firstEvent.url)
            json.put("channel", firstEvent.path)
            json.put("app_version", firstEvent.totalBytes)
            json.put("language", globalParam.getString("language"))
            json.put("country", manager.country2)
            // The current device language replaces the one stored with the events
            val configuration = Fonts.context.resources.configuration
            val locales = ArrayList<Locale>()
            if (Build.VERSION.SDK_INT >= 24) {
              val size = configuration.locales.size()
              for (i in 0 until size) {
                locales.add(configuration.locales.get(i))
              }
            } else {
              locales.add(configuration.locale)
            }
            json.put("language", locales[0].language)
            json.put("device_id", globalParam.getString("device_id"))
            fontItems.clear()
            dataStr = json.toString()
          }
          // Reached when the batch holds no f_font_item events; the run ends without deleting
          // anything.
          if (dataStr.isEmpty()) {
            DbLogger2.logger.debug("AnalyticsManager", "No package analytics data, exit!")
            return@Runnable
          }

          DbLogger2.logger.debug("AnalyticsManager", "Prepare to upload analytics data: [$dataStr]")
          DbLogger2.logger.infoTagged("AnalyticsManager", "Submit local data to collector server ...")

          val isSuccess = manager.uploadAnalytics(dataStr)
          if (!isSuccess) {
            break
          }
          // Rows are deleted and the time is stored only after a successful upload; the loop then
          // takes the next batch.
          mAnalyticsDatabase.deleteEvent(eventList)
          mAnalyticsDatabase.updateUploadTime(currentTime)
          DbLogger2.logger.infoTagged(
            "AnalyticsManager",
            "Data submitted successfully!")
        }

        DbLogger2.logger.errorTagged(
          "AnalyticsManager",
          "Failed to submit data, delay one minute and retry!")
        // Scheduled only when no other upload is waiting, and forced so that the interval check
        // does not hold the retry back.
        if (!HandlerCompat.hasCallbacks(LogDispatcher.handler, uploadWithForce) && !HandlerCompat.hasCallbacks(LogDispatcher.handler, uploadWithoutForce)) {
          LogDispatcher.postDelayed(uploadWithForce, 60_000L)
        }
      })
    }
  }
}
