package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Each entry point casts target to a different type, so calling one with a target of another type
 * throws ClassCastException.
 */
class CctRequestHandler(val target: Any) :
    SelectionListeners.ResultCallback, ActivityResultListener {
    /**
     * Select mode is left only when the activity returned RESULT_OK; other result codes are only
     * logged.
     */
    override fun onResultOk(o: Any) {
        with(target as SafeFolderFragment) {
            val result = o as ActivityResult
            LogUtils.logAppended(
                StringBuilder().append("result.resultCode = "), result.resultCode,
                " - Activity.RESULT_OK: ${Activity.RESULT_OK}", "dev_log"
            )
            if (result.resultCode == Activity.RESULT_OK) {
                exitSelectMode()
            }
        }
    }

    /**
     * POSTs one gzip-compressed JSON batch and returns the status code, a redirect URL and a wait
     * time in milliseconds.
     */
    @Throws(IOException::class)
    fun sendRequest(o: Any): TransportBackend.Response {
        val backend = target as TransportBackend
        val arg = o as TransportBackend.Request
        TransportLog.debug("CctTransportBackend", "Making request to: %s", arg.url)
        val urlConnection =
            arg.url.openConnection() as HttpURLConnection
        urlConnection.connectTimeout = 30000
        urlConnection.readTimeout = backend.readTimeout
        urlConnection.doOutput = true
        // Redirects are not followed here; 301, 302 and 307 come back with their Location so the
        // caller can decide where to send next.
        urlConnection.instanceFollowRedirects = false
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty(
            "User-Agent",
            String.format(
                "datatransport/%s android/",
                "3.1.7"
            )
        )
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey: String? = arg.apiKey

        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Connection failures return 500 and write or encoding failures return 400 instead of
        // throwing; ConnectException and UnknownHostException are IOExceptions, so they must be
        // caught before IOException.
        try {
            // Closing the gzip stream writes its trailer, so the body is complete before
            // responseCode is read.
            urlConnection.outputStream.use { output ->
                GZIPOutputStream(output).use { gzipOutputStream ->
                    (backend.encoder as JsonRequestEncoder).encode(
                        arg.batch,
                        BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    )
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return TransportBackend.Response(500, null, 0L)
        } catch (e2: UnknownHostException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e2
            )
            return TransportBackend.Response(500, null, 0L)
        } catch (e3: RequestEncodingException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e3
            )
            return TransportBackend.Response(400, null, 0L)
        } catch (e4: IOException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e4
            )
            return TransportBackend.Response(400, null, 0L)
        }
        val responseCode: Int = urlConnection.responseCode
        TransportLog.debug("CctTransportBackend", "Status Code: %d", responseCode)
        TransportLog.info(
            "CctTransportBackend",
            "Content-Type: %s",
            urlConnection.getHeaderField("Content-Type")
        )
        TransportLog.info(
            "CctTransportBackend",
            "Content-Encoding: %s",
            urlConnection.getHeaderField("Content-Encoding")
        )
        return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val newUrl: String? = urlConnection.getHeaderField("Location")
            TransportBackend.Response(responseCode, URL(newUrl), 0L)
        } else if (responseCode != 200) {
            // Any other non-200 status returns without reading the body and with a wait time of 0.
            TransportBackend.Response(responseCode, null, 0L)
        } else {
            // The body is unzipped only when the response declares gzip Content-Encoding; the
            // parsed waitMillis becomes the wait time.
            urlConnection.inputStream.use { rawInputStream ->
                (if ("gzip" == urlConnection.getHeaderField(
                        "Content-Encoding"
                    )
                ) {
                    GZIPInputStream(rawInputStream)
                } else {
                    rawInputStream
                }).use { inputStream ->
                    return TransportBackend.Response(
                        responseCode, null,
                        (ResponseParser.parse(BufferedReader(InputStreamReader(inputStream))) as BatchResponse).waitMillis
                    )
                }
            }
        }
    }

    /**
     * Forwards the host's current value to the action sheet result.
     */
    override fun invoke(o: Any) {
        with(target as ReplyHost) {
            (o as AudioPlayer.ActionSheetResult).onValueChanged(this.value)
        }
    }

}
