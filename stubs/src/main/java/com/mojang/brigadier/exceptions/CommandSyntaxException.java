// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what ordu calls, written from its calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/** A command that cannot be read or run; the message shows where the input went wrong. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, StringReader at) {
        this(message, at.getString(), at.getCursor());
    }

    private CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** For example "Integer must not be less than 1, found 0 at position 11: ...rdu bilgi <--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null) return super.getMessage();
        int from = Math.max(0, cursor - 10);
        return super.getMessage() + " at position " + cursor + ": " + (from > 0 ? "..." : "")
                + input.substring(from, cursor) + "<--[HERE]";
    }
}
