// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext: only what ordu calls, written from its calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
}
