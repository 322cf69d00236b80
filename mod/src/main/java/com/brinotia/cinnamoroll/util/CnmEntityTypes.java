/*
 * Creates snowball entities of the vanilla snowball entity type for a given level.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.level.Level;

/**
 * 工具类，用于创建特定实体类型的实例（如雪球）。
 */
public class CnmEntityTypes {

    /**
     * Only constructs the entity; it is not added to the level until the caller does so.
     */
    public static Snowball createSnowball(Level level) {
        return new Snowball(EntityTypes.SNOWBALL, level);
    }
}
