// Stand-in for Minecraft's BlockState: a block that is solid or not, its fluid and its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    /** A full cube: it collides and every face is sturdy. */
    private final boolean solid;
    private final FluidState fluid;
    private final Map<Property<?>, Object> values;

    public BlockState(boolean solid, FluidState fluid, Map<Property<?>, Object> values) {
        this.solid = solid;
        this.fluid = fluid;
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        Object value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.name() + " of this block");
        return (T) value;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return solid ? Shapes.block() : Shapes.empty();
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        return solid;
    }
}
