// Stand-in for Minecraft 1.21.1's ServerLevel: the one integrated world; ticks its entities and riders, runs queued work, counts particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Map<String, Integer> particles = new TreeMap<>();
    private final List<Runnable> queue = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Only counts by name; Minecraft sends to players and returns how many received them.
        particles.merge(type.name(), count, Integer::sum);
        return count;
    }

    /** Work handed over from the network; it runs at the start of the next tick. */
    public void execute(Runnable work) {
        queue.add(work);
    }

    public void tick() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        work.forEach(Runnable::run);
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && entity.getVehicle() == null) {
                entity.tickCount++;
                entity.tick();
                tickPassengers(entity);
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            passenger.tickCount++;
            passenger.rideTick();
            tickPassengers(passenger);
        }
    }
}
