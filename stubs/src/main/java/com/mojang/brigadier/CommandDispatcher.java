// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: only what ordu calls, written from its calls.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
