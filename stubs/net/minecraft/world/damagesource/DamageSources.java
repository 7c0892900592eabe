// Stand-in for Minecraft 1.21.1's DamageSources: the damage kinds the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic", null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public DamageSource cramming() {
        return new DamageSource("cramming", null);
    }
}
