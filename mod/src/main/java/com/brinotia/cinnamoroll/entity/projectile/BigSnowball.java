/*
 * Snowball entity that deals a fixed 5 damage to any living entity it hits, then lets the vanilla
 * snowball hit handling run as usual.
 */
package com.brinotia.cinnamoroll.entity.projectile;

import com.brinotia.cinnamoroll.entity.CnmModEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class BigSnowball extends Snowball {
    public static final float DAMAGE = 5.0F;

    /**
     * Matches the entity type factory signature.
     */
    public BigSnowball(EntityType<? extends BigSnowball> type, Level level) {
        super(type, level);
    }

    /**
     * Spawning constructor: credits the throw to the shooter and gives it a vanilla snowball item
     * stack to display.
     */
    public BigSnowball(Level level, LivingEntity shooter) {
        super(CnmModEntity.BIG_SNOWBALL.get(), level);
        this.setOwner(shooter);
        this.setItem(new ItemStack(Items.SNOWBALL));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity() instanceof LivingEntity target) {
            // The thrown damage source names the owner as attacker; non-living hits skip this and
            // get only the vanilla behaviour.
            target.hurt(this.damageSources().thrown(this, this.getOwner()), DAMAGE);
        }
        super.onHitEntity(result);
    }
}
