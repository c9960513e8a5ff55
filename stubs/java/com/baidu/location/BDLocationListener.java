/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the SDK is not
 * served and needs its native location service). Receives the fixes that LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
