// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: the shared
// properties (ROTATION_16 is the one ordu names).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** ROTATION_16 */
    public static final IntegerProperty f_61390_ = new IntegerProperty("rotation", 0, 15);
    /** Host: the horizontal facing the vanilla blocks share. */
    public static final Property<Direction> FACING =
            new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
}
