// Stand-in for Baidu's LocationClientOption (com.baidu.location), which is not served here: the two
// settings the LocationClient stand-in honours.
package com.baidu.location;

/**
 * Whether GPS may be used besides the network provider, and whether the address is wanted.
 */
public class LocationClientOption {
    private boolean openGps;
    private boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
