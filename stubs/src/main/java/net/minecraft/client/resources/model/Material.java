// Stand-in for Minecraft's net.minecraft.client.resources.model.Material: only what ordu calls, written from its calls.
package net.minecraft.client.resources.model;

public class Material {
}
