// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.Vec3Argument: a point given as three numbers
// "x y z" (no relative ~ or ^ coordinates here).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }

    public static Vec3 getVec3(CommandContext<?> context, String name) { return context.getArgument(name, Vec3.class); }

    @Override
    public Vec3 parse(StringReader r) throws CommandSyntaxException {
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && (!r.canRead() || r.peek() != ' ')) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", r);
            if (i > 0) r.skip();
            int start = r.getCursor();
            while (r.canRead() && r.peek() != ' ') r.skip();
            try {
                // Numbers are kept as typed, while Minecraft's vec3() adds 0.5 to a whole-number x
                // or z, so "1 2 3" gives 1.5, 2, 3.5 there.
                v[i] = Double.parseDouble(r.getString().substring(start, r.getCursor()));
            } catch (NumberFormatException e) {
                r.setCursor(start);
                throw new CommandSyntaxException("Expected a number", r);
            }
        }
        return new Vec3(v[0], v[1], v[2]);
    }
}
