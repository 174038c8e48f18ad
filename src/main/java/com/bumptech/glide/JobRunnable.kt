/*
 * Dispatches on kind to one of several unrelated jobs, each reading target through its own cast:
 * calling h on an o_2's c, draining a QueueWorker without end, downloading an image for a
 * RequestKey, failing a TaskCompletionSource with a timeout, clearing an expired app set ID,
 * recording an app pause, force-releasing a wake lock, and otherwise setting a thread-local flag
 * on a w_2. The branches share no state; the one rule they share is that kind and the runtime type
 * of target must match.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.bumptech.glide.manager.q_2
import com.facebook.FacebookException
import com.google.android.gms.internal.appset.a_2
import com.google.android.gms.tasks.TaskCompletionSource
import imagedownload.CommonUtils
import imagedownload.ImageDownloader
import imagedownload.ImageResponseCache
import imagedownload.RequestKey
import imagedownload.UrlRedirectCache
import io.adjoe.protection.w_2
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import measurement.MeasurementService
import measurement.PauseEvent
import measurement.SessionManager
import queue.QueueWorker
import queue.QueuedItem
import support.ServiceHolder
import wakelock.WakeLockHolder

/**
 * Runs one of several unrelated jobs, chosen by kind. target must have the type that branch casts
 * it to, or run() throws ClassCastException. The two secondary constructors fix that pairing for
 * codes 4 and 2.
 */
public class JobRunnable(@JvmField public val kind: Int, @JvmField public val target: Any?) : Runnable {
    public constructor(appSetStore: a_2?) : this(4, appSetStore)
    public constructor(key: RequestKey) : this(2, key)
    /**
     * kind chooses the branch; any value other than 0 to 6 falls to the last branch, which
     * requires target to be a w_2.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The target is passed back in as the argument of h on its own c field.
                val owner = target as o_2
                owner.c.h(owner)
            }
            1 -> {
                val worker = target as QueueWorker
                // Neither loop has an exit: the inner one takes and processes items one after
                // another, and only an exception other than InterruptedException, from remove, the
                // QueuedItem cast or process, ends the job and frees the thread.
                while (true) {
                    try {
                        while (true) {
                            worker.process(worker.queue.remove() as QueuedItem)
                        }
                    } catch (e: InterruptedException) {
                        // The interrupt status is restored instead of ending the worker, and the
                        // outer loop goes back to taking items.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            2 -> {
                val downloader = ImageDownloader.instance
                val key = target as RequestKey
                var exception: Exception? = null
                // Redirects hand the request over to a new download instead of answering it here
                var issueResponse = true
                var bitmap: Bitmap? = null
                var connection: HttpURLConnection? = null
                var inputStream: InputStream? = null
                try {
                    // A URI that is not a valid URL throws MalformedURLException, an IOException,
                    // so it is reported through the catch below rather than escaping run().
                    val url = URL(key.uri.toString())
                    connection = url.openConnection() as HttpURLConnection
                    // Redirects are handled below rather than followed here, so the old-to-new
                    // mapping can be stored in UrlRedirectCache and the request re-queued under
                    // the new URI.
                    connection.instanceFollowRedirects = false
                    // Reading responseCode sends the request and waits for the status; connection
                    // failures surface here as IOException.
                    val responseCode = connection.responseCode
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = ImageResponseCache.interceptAndCacheImageStream(connection)
                        // decodeStream returns null for data it cannot decode, so a 200 response
                        // can still end with neither a bitmap nor an exception.
                        bitmap = BitmapFactory.decodeStream(inputStream)
                    } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        issueResponse = false
                        // With a missing or empty location header nothing more happens: no
                        // redirect is cached or enqueued and, as issueResponse is already false,
                        // no response is issued for key.
                        val redirectUrlString = connection.getHeaderField("location")
                        if (!CommonUtils.isNullOrEmpty(redirectUrlString)) {
                            val redirectUri = Uri.parse(redirectUrlString)
                            val redirectCacheTag = UrlRedirectCache.tag
                            // The mapping is cached before the pending request is looked up, so it
                            // is kept even when that request turns out cancelled or absent.
                            UrlRedirectCache.cacheUriRedirect(key.uri, redirectUri)
                            // The pending entry is taken out under the old key. A cancelled one is
                            // dropped; otherwise the same request is enqueued again for
                            // redirectUri, keeping the original tag.
                            val pendingDownload = ImageDownloader.removePendingRequest(key)
                            if (pendingDownload != null && !pendingDownload.isCancelled) {
                                val request = pendingDownload.request
                                val redirectKey = RequestKey(key.tag, redirectUri)
                                val workItem = q_2(redirectKey, false)
                                ImageDownloader.enqueueRequest(request, redirectKey, ImageDownloader.downloadQueue, workItem)
                            }
                        }
                    } else {
                        // Any other status reads the error body in 128-char chunks until read
                        // returns -1, then wraps the text in a FacebookException. With no error
                        // stream, a fixed message is used instead.
                        inputStream = connection.errorStream
                        val errorMessage = StringBuilder()
                        if (inputStream != null) {
                            val reader = InputStreamReader(inputStream)
                            val buffer = CharArray(128)
                            var n: Int
                            while (true) {
                                n = reader.read(buffer, 0, buffer.size)
                                if (n <= 0) {
                                    break
                                }
                                errorMessage.append(buffer, 0, n)
                            }
                            CommonUtils.closeQuietly(reader)
                        } else {
                            errorMessage.append("Unexpected error while downloading an image.")
                        }
                        // Example: a 404 whose error body is "Not Found" ends with bitmap null and
                        // a FacebookException carrying "Not Found"; a 500 with no error stream
                        // carries the fixed message instead.
                        exception = FacebookException(errorMessage.toString())
                    }
                } catch (e: IOException) {
                    // Only IOException is caught; any other exception thrown above still runs the
                    // finally block and then leaves run() without a response.
                    exception = e
                } finally {
                    // Runs on every path, redirects included, so the stream and connection are
                    // released before any response is issued.
                    CommonUtils.closeQuietly(inputStream)
                    CommonUtils.disconnectQuietly(connection)
                }
                if (issueResponse) {
                    // Reached on every path except a redirect status, whether or not a bitmap or
                    // an exception was produced.
                    downloader.issueResponse(key, exception, bitmap, false)
                }
            }
            3 -> {
                // The cast checks only the TaskCompletionSource type at runtime, not its type
                // argument.
                val task = target as TaskCompletionSource<Void?>
                // trySetException fails if the task has already completed, so the warning is
                // logged only when this timeout settles the task.
                if (task.trySetException(IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response")
                }
            }
            4 -> {
                val appSetStore = target as a_2
                // appSetStore.a serves as a Context here; the ID and its last use time live in the
                // private preferences file app_set_id_storage.
                val sharedPreferences = appSetStore.a.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE)
                // -1 means no use was ever recorded, and such an ID never expires here.
                val lastUsedTime = sharedPreferences.getLong("app_set_id_last_used_time", -1L)
                // The stored ID expires 390 days after its last use
                val expirationTime = if (lastUsedTime != -1L) lastUsedTime + 33696000000L else -1L
                // Example: with a last use at L milliseconds, expirationTime is L + 390 ×
                // 86,400,000 = L + 33,696,000,000, and the keys are cleared only once the current
                // time is strictly greater.
                if (expirationTime != -1L && System.currentTimeMillis() > expirationTime) {
                    // Each key is removed with its own synchronous commit. A failure is only
                    // logged, and the other removal still runs.
                    if (!(sharedPreferences.edit().remove("app_set_id").commit())) {
                        val packageName = appSetStore.a.packageName
                        val errorMsg = if (packageName.isNotEmpty()) {
                            "Failed to clear app set ID generated for App ".plus(packageName)
                        } else {
                            "Failed to clear app set ID generated for App ".plus(packageName)
                        }
                        Log.e("AppSet", errorMsg)
                    }
                    if (!(sharedPreferences.edit().remove("app_set_id_last_used_time").commit())) {
                        val packageName = appSetStore.a.packageName
                        val errorMsg = if (packageName.isNotEmpty()) {
                            "Failed to clear app set ID last used time for App ".plus(packageName)
                        } else {
                            "Failed to clear app set ID last used time for App ".plus(packageName)
                        }
                        Log.e("AppSet", errorMsg)
                    }
                }
            }
            5 -> {
                val pauseEvent = target as PauseEvent
                // The pause's owner must be a ServiceHolder whose target is a SessionManager with
                // a MeasurementService as service; every access below repeats those casts.
                val holder = pauseEvent.owner as ServiceHolder
                val timestamp = pauseEvent.timestamp
                (holder.target as SessionManager).checkOnWorkerThread()
                val log = ((holder.target as SessionManager).service as MeasurementService).log
                // Each of log, prefs and eventLogger is passed to its verify method before its
                // first use.
                MeasurementService.verifyLog(log)
                log.debug.log("Application going to the background")
                val prefs = ((holder.target as SessionManager).service as MeasurementService).prefs
                MeasurementService.verifyPrefs(prefs)
                // The background flag is set even when config skips the session reset below.
                prefs.backgroundFlag.set(true)
                val bundle = Bundle()
                // When config skips the reset, the timer is left as it is and only the background
                // flag and the logged event record the pause.
                if (!((holder.target as SessionManager).service as MeasurementService).config.isSessionResetSkipped()) {
                    val sessionTimer = (holder.target as SessionManager).sessionTimer
                    val elapsedRealtime = pauseEvent.elapsedRealtime
                    // The pending timer task is cancelled before the pause's elapsedRealtime is
                    // recorded.
                    sessionTimer.pendingTask.cancel()
                    (holder.target as SessionManager).sessionTimer.update(false, elapsedRealtime, false)
                }
                val eventLogger = ((holder.target as SessionManager).service as MeasurementService).eventLogger
                MeasurementService.verifyEventLogger(eventLogger)
                // The event carries an empty bundle and the pause's own timestamp, not the time
                // this job runs.
                eventLogger.logEvent(timestamp, bundle, "auto", "_ab")
            }
            6 -> {
                val wakeLock = target as WakeLockHolder
                // Holding wakeLock.lock keeps the held checks and the release together against
                // other code that locks the same object.
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", wakeLock.tag.toString() + " ** IS FORCE-RELEASED ON TIMEOUT **")
                        // isHeld is asked again after onForcedRelease, and the count is reset and
                        // released only if the lock is still held at that point; a lock not held
                        // at timeout is neither logged nor touched.
                        wakeLock.onForcedRelease()
                        if (wakeLock.isHeld()) {
                            // Forcing the count to 1 makes a single releaseLock drop the lock,
                            // however many times it was acquired.
                            wakeLock.heldCount = 1
                            wakeLock.releaseLock()
                        }
                    }
                }
            }
            else -> {
                ((target as w_2).d as ThreadLocal<Boolean>).set(true)
            }
        }
    }
}
