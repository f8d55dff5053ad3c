/*
 * Static helpers that read, strip and append query parameters in URL strings by plain string
 * splitting. getParmsBykey builds on getParms.
 */
package com.drarivel.quotation.dictionary.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 获取url中参数的工具类
 */
public class UrlParmaUtil {
    /**
     * 获取URL中的参数
     */
    public static HashMap<String, String> getParms(String url){
        HashMap<String, String> map = new HashMap<>();
        if(url.contains("?")){
            // split drops trailing empty pieces, so "a?" yields one piece. Only the text between
            // the first '?' and any second '?' is parsed.
            String[] urlp = url.split("\\?");
            // ? 后面没有内容时没有参数
            if(urlp.length < 2){
                return map;
            }
            String[] parma= urlp[1].split("&");
            for(int i=0;i<parma.length;i++){
                // Pairs without '=', or with an empty value such as "k=", split into one piece and
                // are dropped. "k=a=b" keeps only "a" as the value.
                String[] pai = parma[i].split("=");
                if(pai.length>1){
                    try {
                        // Keys and values are URL-decoded. A later duplicate key overwrites an
                        // earlier one; a pair with a broken escape such as "%zz" is skipped.
                        map.put(URLDecoder.decode(pai[0], "utf-8"), URLDecoder.decode(pai[1], "utf-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    }
                }
            }
            return map;
        }else {
            return new HashMap<>();
        }

    }

    /**
     * 根据Key 获取URL中的参数值
     */
    public static String getParmsBykey(String url, String key){
        // Returns the decoded value for key, or null when it is absent. For example, "p?id=7&x=1"
        // with key "id" gives "7".
        HashMap<String, String> param = getParms(url);
        if (param == null){
            return null;
        }

        for (String k : param.keySet()) {
            if (key.equals(k)){
                return param.get(key);
            }
        }
        return null;
    }

    public static String removeParms(String url){
        if(url.contains("?")){
            // Keeps the text before the first '?'. "?x=1" gives an empty string.
            String[] urlp = url.split("\\?");
            return urlp[0]; //排除存在参数直接返回就好
        }else {
            return url;
        }
    }

    public static String getStringWithParmer(String url, String key, String value){
        // This is a substring test: any "key=" already present leaves the url unchanged. Otherwise
        // the pair is appended as given: "a" becomes "a?k=v", "a?" becomes "a?k=v", and "a?x=1"
        // becomes "a?x=1&k=v".
        if(url.contains(key+"=")){
            return url;
        }else {
            if(url.contains("?")){//url已经有 ? 号拼接参数的情况
                if(url.endsWith("?")){
                    return url+key+"="+value;
                }
                if(url.endsWith("&")){
                    return url+key+"="+value;
                }
                return url+"&"+key+"="+value;
            }else {
                return url+"?"+key+"="+value;
            }
        }

    }

}
