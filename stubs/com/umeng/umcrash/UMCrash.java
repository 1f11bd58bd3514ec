// Stand-in for the Umeng crash SDK, which no registry serves. It records nothing.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
    }
}
