// Stand-in for Minecraft's ItemModelResolver: every item gets a flat model one pixel deep.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    private static final AABB FLAT_MODEL = new AABB(0, 0, 7.5 / 16, 1, 1, 8.5 / 16);

    /**
     * Ignores context, level, entity and seed; any non-empty stack gets this one box.
     */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        state.clear();
        if (!stack.isEmpty()) {
            state.item = stack.getItem();
            state.box = FLAT_MODEL;
        }
    }
}
