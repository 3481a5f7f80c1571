/* Stand-in for the platform SDK's relation result (not the real SDK). */
package com.tencent.msdk.remote.api;

public class RelationRet {
}
