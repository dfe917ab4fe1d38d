// Stand-in for Minecraft's LivingEntity: a player's id, level, feet position, yaw and pitch.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity {
    private final UUID uuid;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    protected LivingEntity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Switches level and keeps angles as given; Minecraft's snapTo keeps the level and clamps
     * pitch.
     */
    public void snapTo(Level level, Vec3 position, float yRot, float xRot) {
        this.level = level;
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
