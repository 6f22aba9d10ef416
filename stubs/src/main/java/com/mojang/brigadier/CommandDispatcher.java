// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: only what ordu calls, plus the parse and
// execute that the host's Commands runs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    /** A literal already registered under the same name is merged with this one, children included. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(root, new StringReader(command), new CommandContext<>(source));
    }

    /**
     * Tries every child the source may use; the best result reads the whole input, then has no error.
     * A literal that matches the next word is the only candidate, as in brigadier.
     */
    private ParseResults<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(context.getSource())) continue;
            StringReader r = new StringReader(reader);
            CommandContext<S> c;
            try {
                Object value = null;
                if (child.getType() == null) r.setCursor(r.getCursor() + child.getName().length());
                else value = child.getType().parse(r);
                if (r.canRead() && r.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r);
                c = context.with(child, value);
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            ParseResults<S> result;
            if (r.canRead(2) && !child.getChildren().isEmpty()) {
                r.skip();
                result = parse(child, r, c);
            } else {
                result = new ParseResults<>(c, r, null);
            }
            if (best == null || result.betterThan(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, reader, error);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader r = parse.getReader();
        if (r.canRead()) {
            if (parse.error != null) throw parse.error;
            throw new CommandSyntaxException(parse.getContext().getNodes().isEmpty()
                    ? "Unknown command" : "Incorrect argument for command", r);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command", r);
        return command.run(parse.getContext());
    }
}
