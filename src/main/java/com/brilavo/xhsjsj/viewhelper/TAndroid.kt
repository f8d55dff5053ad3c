/*
 * Android release record; UpdateApkHelper reads downloadUrl, minVersion and tVersion from it.
 */
package com.brilavo.xhsjsj.viewhelper

data class TAndroid(
    val downloadUrl: String,
    val minVersion: Int,
    val pgSize: String,
    val ptime: String,
    val tVersion: Int,
    val versionName: String
)
