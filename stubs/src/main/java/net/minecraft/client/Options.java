// Stand-in for Minecraft's net.minecraft.client.Options: only what ordu calls, written from its calls.
package net.minecraft.client;

public class Options {
    /** keyMappings: every registered mapping. */
    public KeyMapping[] f_92059_ = new KeyMapping[0];
    /** hideGui (F1) and renderDebug (F3). */
    public boolean f_92062_, f_92063_;
}
