// Stand-in for brigadier's com.mojang.brigadier.ParseResults: only what ordu calls, written from its calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    /** Why no child could be read where the reader stopped, if none could. */
    final CommandSyntaxException error;

    ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException error) {
        this.context = context;
        this.reader = reader;
        this.error = error;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    boolean betterThan(ParseResults<S> other) {
        if (reader.canRead() != other.reader.canRead()) return !reader.canRead();
        return error == null && other.error != null;
    }
}
