// Stand-in for brigadier's com.mojang.brigadier.builder.RequiredArgumentBuilder: only what ordu calls, written from its calls.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends com.mojang.brigadier.builder.ArgumentBuilder<S, com.mojang.brigadier.builder.RequiredArgumentBuilder<S, T>> {
}
