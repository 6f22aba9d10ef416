// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what ordu calls, written from its calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
}
