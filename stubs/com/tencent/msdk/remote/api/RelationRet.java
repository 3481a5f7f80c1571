package com.tencent.msdk.remote.api;

/** Stand-in for the platform SDK's relation result (not the real SDK). */
public class RelationRet {
}
