// Stand-in for the Umeng analytics SDK, which no registry serves. It records nothing.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
