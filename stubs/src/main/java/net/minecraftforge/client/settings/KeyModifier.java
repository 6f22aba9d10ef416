// Stand-in for Forge's net.minecraftforge.client.settings.KeyModifier: only what ordu calls, written from its calls.
package net.minecraftforge.client.settings;

public enum KeyModifier {
    NONE
}
