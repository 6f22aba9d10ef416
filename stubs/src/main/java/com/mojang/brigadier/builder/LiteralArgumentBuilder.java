// Stand-in for brigadier's com.mojang.brigadier.builder.LiteralArgumentBuilder: only what ordu calls, written from its calls.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends com.mojang.brigadier.builder.ArgumentBuilder<S, com.mojang.brigadier.builder.LiteralArgumentBuilder<S>> {
}
