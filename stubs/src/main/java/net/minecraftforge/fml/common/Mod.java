// Stand-in for Forge's net.minecraftforge.fml.common.Mod: only what ordu calls, written from its calls.
package net.minecraftforge.fml.common;

public @interface Mod {
    public @interface EventBusSubscriber {
        public enum Bus {
        }
    }
}
