/*
 * Nested in UpdateApkInfo as loginConfig; holds a nullable androidMultiLogin value.
 */
package com.brilavo.xhsjsj.viewhelper

data class LoginConfig(val androidMultiLogin: Int?)
