/*
 * Lets callers set and read an entity's boolean idle flag.
 */
package com.brinotia.cinnamoroll.entity.ai;

/** 空闲动画宿主接口. */
public interface IdleAnimationHost {
    void setIdleFlag(boolean value);
    boolean isIdleFlag();
}
