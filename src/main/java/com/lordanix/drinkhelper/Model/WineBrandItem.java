/*
 * Pairs a brand name with the list of series names under it. It is Serializable so it can be
 * passed between components, and toString prints it as JSON through fastjson.
 */
package com.lordanix.drinkhelper.Model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class WineBrandItem implements Serializable {
    private String wineBrandName;
    private List<String> wineSeries;

    public String getWineBrandName() {
        return wineBrandName;
    }

    public void setWineBrandName(String wineBrandName) {
        this.wineBrandName = wineBrandName;
    }

    public List<String> getWineSeries() {
        return wineSeries;
    }

    public void setWineSeries(List<String> wineSeries) {
        this.wineSeries = wineSeries;
    }

    public String toString() {
    	return JSON.toJSONString(this);
    }
}
