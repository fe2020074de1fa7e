// Stand-in for the Baidu location SDK's LocationClientOption, not the real SDK (the stand-in's fixes
// are always bd09ll and come once per start()).
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
