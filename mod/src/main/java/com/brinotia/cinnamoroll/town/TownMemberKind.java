/*
 * The kinds of membership. The panel payload carries each ordinal, so their order matters.
 */
package com.brinotia.cinnamoroll.town;

public enum TownMemberKind {
    RESIDENT,
    PET,
    PLAYER
}
