/*
 * Holds one dialogue step: its id, the spoken line and the options offered.
 */
package com.brinotia.cinnamoroll.dialogue;

import java.util.List;

import net.minecraft.network.chat.Component;

public record DialogueNode(
        String id,
        Component line,
        List<DialogueOption> options
) {
}
