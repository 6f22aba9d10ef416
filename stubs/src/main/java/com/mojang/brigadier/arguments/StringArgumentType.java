// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType: only what ordu calls, written from its calls.
package com.mojang.brigadier.arguments;

public class StringArgumentType implements com.mojang.brigadier.arguments.ArgumentType<String> {
}
