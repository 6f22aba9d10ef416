// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what ordu calls, written from its calls.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class IntValue {
    }
    public static class BooleanValue {
    }
    public static class ConfigValue {
    }
    public static class Builder {
    }
}
