// Stand-in for brigadier's com.mojang.brigadier.arguments.IntegerArgumentType: only what ordu calls, written from its calls.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType implements com.mojang.brigadier.arguments.ArgumentType<Integer> {
}
