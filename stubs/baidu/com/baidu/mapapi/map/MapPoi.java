// Stand-in for the Baidu map SDK's MapPoi, not the real SDK (the map stand-in has no base-map POIs to tap).
package com.baidu.mapapi.map;

public final class MapPoi {
}
