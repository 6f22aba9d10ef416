// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument: only what ordu calls, written from its calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /** Which point of an entity looks at a target. */
    public enum Anchor { FEET, EYES }
}
