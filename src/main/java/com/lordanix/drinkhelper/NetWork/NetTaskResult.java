/*
 * String sentinels; HttpTask returns RETURN_ERROR on exceptions and checks results against it.
 */
package com.lordanix.drinkhelper.NetWork;

/**
 * 常量类
 */
public class NetTaskResult {
	public static String INPUT_ERROR = "error input!";
	public static String RETURN_ERROR = "request error!";
}
