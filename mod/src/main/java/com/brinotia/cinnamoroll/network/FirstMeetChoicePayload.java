/*
 * An empty, non-instantiable class marked deprecated, with no payload fields.
 */
package com.brinotia.cinnamoroll.network;

/**
 * 已弃用的占位类，不再注册。
 */
@Deprecated
public final class FirstMeetChoicePayload {
    private FirstMeetChoicePayload() {}
}
