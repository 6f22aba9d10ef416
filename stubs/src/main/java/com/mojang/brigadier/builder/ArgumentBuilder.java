// Stand-in for brigadier's com.mojang.brigadier.builder.ArgumentBuilder: only what ordu calls, written from its calls.
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends com.mojang.brigadier.builder.ArgumentBuilder<S, T>> {
}
