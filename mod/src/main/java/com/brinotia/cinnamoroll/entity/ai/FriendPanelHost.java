/*
 * Lets an entity hand out its FriendPanelState for callers to read.
 */
package com.brinotia.cinnamoroll.entity.ai;

public interface FriendPanelHost {
    FriendPanelState cnm$getPanelState();
}
