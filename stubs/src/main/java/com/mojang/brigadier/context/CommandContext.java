// Stand-in for brigadier's com.mojang.brigadier.context.CommandContext: only what ordu calls, written from its calls.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
