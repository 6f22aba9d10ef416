// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n: only what ordu calls, written from its calls.
package net.minecraft.client.resources.language;

public class I18n {
}
