// Stand-in for Minecraft's net.minecraft.commands.Commands: only what ordu calls, written from its calls.
package net.minecraft.commands;

public class Commands {
}
