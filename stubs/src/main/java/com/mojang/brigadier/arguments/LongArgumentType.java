// Stand-in for brigadier's com.mojang.brigadier.arguments.LongArgumentType: only what ordu calls, written from its calls.
package com.mojang.brigadier.arguments;

public class LongArgumentType implements com.mojang.brigadier.arguments.ArgumentType<Long> {
}
