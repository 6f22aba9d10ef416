// Stand-in for brigadier's com.mojang.brigadier.context.CommandContext (and its builder): only what
// ordu calls, plus what the dispatcher builds it with.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final List<ParsedCommandNode<S>> nodes;
    private final Command<S> command;

    public CommandContext(S source) {
        this(source, Map.of(), List.of(), null);
    }

    private CommandContext(S source, Map<String, Object> arguments, List<ParsedCommandNode<S>> nodes,
            Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    /** Host: this context with one more parsed node and its value (null for a literal). */
    public CommandContext<S> with(CommandNode<S> node, Object value) {
        Map<String, Object> a = new HashMap<>(arguments);
        if (value != null) a.put(node.getName(), value);
        List<ParsedCommandNode<S>> n = new ArrayList<>(nodes);
        n.add(new ParsedCommandNode<>(node));
        return new CommandContext<>(source, a, n, node.getCommand());
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(v);
    }

    /** The nodes read so far, from the root's child on. */
    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    public Command<S> getCommand() {
        return command;
    }
}
