// Stand-in for the pangle (bytedance) plug-in activity, which no registry serves.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
