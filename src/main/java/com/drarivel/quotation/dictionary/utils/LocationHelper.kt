package com.drarivel.quotation.dictionary.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * One-off location for the weather on the home screen, from the platform LocationManager.
 *
 * getCurrentLocation answers once on the main thread: with a last known fix of the enabled
 * providers when one is at most two minutes old, else with the first fix a provider delivers, or
 * with an error after fifteen seconds without one. Network and GPS are both asked; the first fix
 * wins. The caller asks for the location permissions first; without them the answer is an error.
 */
class LocationHelper(context: Context) {

    interface LocationCallback {
        fun onLocationResult(latitude: Double, longitude: Double, accuracy: Float)
        fun onError(errorMsg: String)
    }

    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(callback: LocationCallback) {
        if (!hasPermission()) {
            callback.onError("未获得定位权限")
            return
        }
        val providers = PROVIDERS.filter { provider ->
            try {
                locationManager.isProviderEnabled(provider)
            } catch (e: Exception) {
                false
            }
        }
        if (providers.isEmpty()) {
            callback.onError("定位服务未开启，请在系统设置中打开")
            return
        }

        val recent = providers
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .filter { System.currentTimeMillis() - it.time <= MAX_AGE_MS }
            .minByOrNull { it.accuracy }
        if (recent != null) {
            callback.onLocationResult(recent.latitude, recent.longitude, recent.accuracy)
            return
        }

        var answered = false
        lateinit var listener: LocationListener
        val timeout = Runnable {
            if (answered) return@Runnable
            answered = true
            locationManager.removeUpdates(listener)
            callback.onError("定位超时，请稍后重试")
        }
        listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (answered) return
                answered = true
                handler.removeCallbacks(timeout)
                locationManager.removeUpdates(this)
                callback.onLocationResult(location.latitude, location.longitude, location.accuracy)
            }

            // Needed on releases before Android 10, where these have no default body.
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        providers.forEach { provider ->
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        }
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    private fun hasPermission(): Boolean {
        return PERMISSIONS.any {
            ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private companion object {
        val PROVIDERS = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        val PERMISSIONS = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        const val MAX_AGE_MS = 2 * 60 * 1000L
        const val TIMEOUT_MS = 15 * 1000L
    }
}
