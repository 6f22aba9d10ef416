// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: only what ordu calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
