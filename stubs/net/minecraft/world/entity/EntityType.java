// Stand-in for Minecraft 1.21.1's EntityType: a kind of entity, its box size and its factory.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6f, 1.8f));
    /**
     * create gives null for items in this stub; Minecraft builds an ItemEntity.
     */
    public static final EntityType<Entity> ITEM = vanilla("item", Builder.of((type, level) -> null, MobCategory.MISC).sized(0.25f, 0.25f));
    /**
     * Makes a plain LivingEntity here rather than Minecraft's Zombie.
     */
    public static final EntityType<LivingEntity> ZOMBIE = vanilla("zombie", Builder.of(LivingEntity::new, MobCategory.CREATURE).sized(0.6f, 1.95f));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        return Registry.of(Registries.ENTITY_TYPE).register(ResourceLocation.parse(name), builder.build(name));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public ResourceLocation getId() {
        return Registry.of(Registries.ENTITY_TYPE).getKey(this);
    }

    public String getDescriptionId() {
        return "entity." + getId().namespace() + "." + getId().path();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 1.0f;
        private float height = 1.0f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped in this stub; Minecraft keeps it on the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Ignored here; Minecraft keeps the range for client tracking.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, width, height);
        }
    }
}
