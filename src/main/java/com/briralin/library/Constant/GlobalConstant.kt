/*
 * Declares shared constants: one integer flag and string keys whose values are the same as their
 * own names.
 */
package com.briralin.library.Constant

/**
 * 全局常量配置
 */

const val NOT_NEED_PRE_FIX = 2



//==================== 常量=============

const val KEY_USERID = "KEY_USERID"
const val KEY_CURRENT_VERSION = "KEY_CURRENT_VERSION"
const val KEY_TARGET_VERSION = "KEY_TARGET_VERSION"
const val KEY_MIN_VERSION = "KEY_MIN_VERSION"
const val KEY_LOGIN_CONFIG = "KEY_LOGIN_CONFIG"
