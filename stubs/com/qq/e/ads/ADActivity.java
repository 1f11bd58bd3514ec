// Stand-in for the GDT (Tencent) ad SDK's player activity, which no registry serves.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
