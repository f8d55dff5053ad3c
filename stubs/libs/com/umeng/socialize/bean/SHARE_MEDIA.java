// Stand-in for the Umeng share SDK: the share targets the app names (WeChat chat and WeChat moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
