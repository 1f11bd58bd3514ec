// Stand-in for the GDT (Tencent) ad SDK, which no registry serves.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) {
    }
}
