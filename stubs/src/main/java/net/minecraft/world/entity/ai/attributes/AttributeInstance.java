// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: only what ordu calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
