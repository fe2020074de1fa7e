// Stand-in for the Baidu map SDK's GeoCodeResult, not the real SDK (only named by the listener; the code never geocodes).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
