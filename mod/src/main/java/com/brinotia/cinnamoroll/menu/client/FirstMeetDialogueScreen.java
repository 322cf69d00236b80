/*
 * Passes the given entity and a fixed dialogue key to the shared dialogue screen.
 */
package com.brinotia.cinnamoroll.menu.client;

import net.minecraft.world.entity.LivingEntity;

public class FirstMeetDialogueScreen extends CnmDialogueScreen {
    public FirstMeetDialogueScreen(LivingEntity entity) {
        super(entity, "hellokitty_first_meet");
    }
}
