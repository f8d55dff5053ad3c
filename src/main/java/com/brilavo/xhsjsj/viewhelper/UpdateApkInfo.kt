/*
 * Top-level checkVersion body; a null tAndroid means no update handling.
 */
package com.brilavo.xhsjsj.viewhelper

data class UpdateApkInfo(val tAndroid: TAndroid?, val loginConfig: LoginConfig?)
