// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: only what ordu calls, written from its calls.
package net.minecraft.commands;

public class CommandSourceStack implements net.minecraft.commands.SharedSuggestionProvider {
}
