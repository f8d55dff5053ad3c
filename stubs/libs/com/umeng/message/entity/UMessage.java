/* Stand-in for the Umeng push SDK: a delivered message; extra holds its custom key-value pairs. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
