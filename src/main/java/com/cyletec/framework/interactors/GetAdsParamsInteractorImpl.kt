package com.cyletec.framework.interactors

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.cyletec.framework.ads.models.AdParams
import com.cyletec.framework.interactors.interfaces.GetAdsParamsInteractor
import java.net.HttpURLConnection
import java.net.URL

/**
 * GETs the ad settings JSON at url on a background thread. Anything but a 200 answer with a body
 * that parses, including an unreachable server, ends in onError.
 */
class GetAdsParamsInteractorImpl(private val url: String) : GetAdsParamsInteractor {

    override fun execute(callbacks: GetAdsParamsInteractor.Callbacks) {
        Thread {
            val adParams = try {
                load()
            } catch (e: Exception) {
                Log.d("GetAdsParamsInteractor", "Loading $url failed", e)
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (adParams != null) callbacks.onComplete(adParams) else callbacks.onError()
            }
        }.start()
    }

    private fun load(): AdParams? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            return connection.inputStream.bufferedReader().use { Gson().fromJson(it, AdParams::class.java) }
        } finally {
            connection.disconnect()
        }
    }
}
