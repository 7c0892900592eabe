// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's own player, living in the integrated world.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level) {
        super(level);
    }
}
