/* Stand-in for the platform SDK's login result (not the real SDK). */
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
	public int flag;
	public String desc;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public Vector<TokenRet> token = new Vector<TokenRet>();
}
