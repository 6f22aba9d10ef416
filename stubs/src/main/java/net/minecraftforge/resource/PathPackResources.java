// Stand-in for Forge's net.minecraftforge.resource.PathPackResources: only what ordu calls, written from its calls.
package net.minecraftforge.resource;

public class PathPackResources {
}
