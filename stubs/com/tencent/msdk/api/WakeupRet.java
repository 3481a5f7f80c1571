/* Stand-in for the platform SDK's wakeup result (not the real SDK). */
package com.tencent.msdk.api;

public class WakeupRet {
	public int flag;
	public int platform;
	public String desc;

	@Override
	public String toString() {
		return "WakeupRet flag=" + flag + " platform=" + platform + " desc=" + desc;
	}
}
