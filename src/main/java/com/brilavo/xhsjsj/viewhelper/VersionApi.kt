/*
 * Retrofit interface whose single GET returns the UpdateApkInfo version config.
 */
package com.brilavo.xhsjsj.viewhelper

import retrofit2.Call
import retrofit2.http.GET

interface VersionApi {

    @GET("outer/appdownload/cbzs/xhyd/config_xhyd.json")
    fun checkVersion(): Call<UpdateApkInfo>
}
