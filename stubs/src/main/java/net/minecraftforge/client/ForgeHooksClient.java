// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient: only what ordu calls, written from its calls.
package net.minecraftforge.client;

public class ForgeHooksClient {
    /** The far plane of the GUI projection, deep enough for the HUD and a screen above it. */
    public static float getGuiFarPlane() { return 1000F + 10000F * 2; }
}
