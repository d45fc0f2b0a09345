// Stand-in for Baidu's BDAbstractLocationListener (com.baidu.location), which is not served here:
// receives the results of a LocationClient.
package com.baidu.location;

/**
 * Called on the main thread with each location result.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
