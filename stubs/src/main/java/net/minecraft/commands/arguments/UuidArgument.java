// Stand-in for Minecraft's net.minecraft.commands.arguments.UuidArgument: only what ordu calls, written from its calls.
package net.minecraft.commands.arguments;

import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class UuidArgument implements com.mojang.brigadier.arguments.ArgumentType<UUID> {
    /** uuid */
    public static UuidArgument m_113850_() {
        return new UuidArgument();
    }

    /** getUuid */
    public static UUID m_113853_(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    @Override
    public UUID parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.digit(reader.peek(), 16) >= 0 || reader.peek() == '-')) reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            // Only 36-character text parses here, while Minecraft hands any run of hex digits and
            // dashes to UUID.fromString, which also takes short forms.
            if (text.length() == 36) return UUID.fromString(text);
        } catch (IllegalArgumentException ignored) {
        }
        reader.setCursor(start);
        throw new CommandSyntaxException("Invalid UUID", reader);
    }
}
