package com.dalvivo;

import com.dalvivo.entity.VehicleEntity;

import example.Game;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Test helper: a new example world, played by typed commands. */
class Play {
    final Game game = new Game();

    /** One tick out of any vehicle first, so the mod's client handlers start from a player on foot. */
    Play() {
        game.tick();
    }

    String run(String... commands) {
        // Results are joined by newlines, so callers take one with split("\n")[i].
        return Arrays.stream(commands).map(game::run).collect(Collectors.joining("\n"));
    }

    /** Uses the key on the stone at 0 -1 5, so the vehicle stands at 0.5 0 5.5 facing +z. */
    VehicleEntity spawn(String key) {
        run("give dalvivo:" + key, "use 0 -1 5");
        return game.nearestVehicle();
    }

    /** Uses the key on top of a stone tower at 0 5, so the vehicle stands at 0.5 height 5.5. */
    VehicleEntity spawnOnTower(String key, int height) {
        // Stone from y 0 to height - 1; using the top block stands the vehicle at y height.
        for (int y = 0; y < height; y++) {
            run("setblock 0 " + y + " 5 minecraft:stone");
        }
        run("give dalvivo:" + key, "use 0 " + (height - 1) + " 5");
        return game.nearestVehicle();
    }

    VehicleEntity ride(String key) {
        VehicleEntity vehicle = spawn(key);
        // Interact mounts the vehicle just spawned.
        run("interact");
        return vehicle;
    }

    /** Places a block at every x from -2 to 2 and y from y1 to y2, across the road at z. */
    void wall(int z, int y1, int y2, String block) {
        for (int x = -2; x <= 2; x++) {
            for (int y = y1; y <= y2; y++) {
                run("setblock " + x + " " + y + " " + z + " " + block);
            }
        }
    }

    int particles(String type) {
        // A type never emitted counts as 0.
        return game.level.particles.getOrDefault(type, 0);
    }

    long sounds(String path) {
        // Each play of a sound is one entry, so this counts plays.
        return game.level.sounds.stream().filter(path::equals).count();
    }
}
