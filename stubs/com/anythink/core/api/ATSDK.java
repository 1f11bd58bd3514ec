// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. Init always succeeds.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }
}
