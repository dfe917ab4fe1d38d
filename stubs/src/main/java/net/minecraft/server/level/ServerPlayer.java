// Stand-in for Minecraft's ServerPlayer: the player as the integrated server holds it.
package net.minecraft.server.level;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends LivingEntity {
    public ServerPlayer(UUID uuid, ServerLevel level) {
        super(uuid, level);
    }

    /**
     * Ignores relatives here; Minecraft treats flagged values as offsets.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean setCamera) {
        snapTo(level, new Vec3(x, y, z), yRot, xRot);
        return true;
    }
}
