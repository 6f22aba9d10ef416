// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: only what ordu calls, written from its calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
