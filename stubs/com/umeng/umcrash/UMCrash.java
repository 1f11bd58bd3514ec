// Stand-in for the Umeng crash SDK, which no registry serves. It keeps the custom logs it is given
// in memory ("type: log", in order) instead of uploading them, so a run can read them back.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMCrash {
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<String>());

    public static void generateCustomLog(String log, String type) {
        LOGS.add(type + ": " + log);
    }
}
