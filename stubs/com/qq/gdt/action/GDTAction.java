// Stand-in for GDT's action SDK (Tencent ads conversion tracking): keeps each logged action here
// instead of sending it.
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {
    public static final List<String> logged = new CopyOnWriteArrayList<>();

    public static void logAction(String actionType, JSONObject actionParam) {
        logged.add(actionType + actionParam);
    }
}
