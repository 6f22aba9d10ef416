// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType: only what ordu calls, written from its calls.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
