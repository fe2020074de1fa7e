// Stand-in for the QQ Open SDK (com.tencent.open.utils): Util.isEmpty, the one member the app calls.
package com.tencent.open.utils;

public class Util {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
