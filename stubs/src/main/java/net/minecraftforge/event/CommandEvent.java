// Stand-in for Forge's net.minecraftforge.event.CommandEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted by Commands before a parsed command runs; cancelling it keeps the command from running. */
@Cancelable
public class CommandEvent extends net.minecraftforge.eventbus.api.Event {
    private final ParseResults<CommandSourceStack> parse;

    public CommandEvent(ParseResults<CommandSourceStack> parse) {
        this.parse = parse;
    }

    public ParseResults<CommandSourceStack> getParseResults() {
        return parse;
    }
}
