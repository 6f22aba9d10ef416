// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider: only what ordu calls, written from its calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
