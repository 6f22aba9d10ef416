// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks: only what ordu calls, written from its calls.
package net.minecraftforge.server;

public class ServerLifecycleHooks {
}
