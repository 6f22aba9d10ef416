// Stand-in for Minecraft's net.minecraft.commands.arguments.UuidArgument: only what ordu calls, written from its calls.
package net.minecraft.commands.arguments;

public class UuidArgument implements com.mojang.brigadier.arguments.ArgumentType<java.util.UUID> {
}
