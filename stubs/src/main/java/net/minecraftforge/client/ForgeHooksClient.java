// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient: only what ordu calls, written from its calls.
package net.minecraftforge.client;

public class ForgeHooksClient {
}
