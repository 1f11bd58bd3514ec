// Stand-in for the kwad (Kuaishou) ad SDK's player activity, which no registry serves.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
