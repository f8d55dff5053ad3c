/*
 * Inherits all WeChat callback handling from the Umeng base activity unchanged.
 */
package com.lorsanex.xhyd_android.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
