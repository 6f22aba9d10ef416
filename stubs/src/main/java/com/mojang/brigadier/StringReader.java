// Stand-in for brigadier's com.mojang.brigadier.StringReader: the command line as arguments read it.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /** A quoted string ("..." or '...', with \ escaping the quote and itself) or an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char quote = string.charAt(cursor++);
        StringBuilder b = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == quote) return b.toString();
            if (c == '\\') {
                // A backslash at the very end of the input fails here as an invalid escape
                // sequence. Brigadier's StringReader instead leaves the loop and reports an
                // unclosed quoted string.
                if (!canRead() || peek() != quote && peek() != '\\')
                    throw new CommandSyntaxException("Invalid escape sequence in quoted string", this);
                c = string.charAt(cursor++);
            }
            b.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string", this);
    }

    public int readInt() throws CommandSyntaxException {
        return (int) readNumber("integer", Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public long readLong() throws CommandSyntaxException {
        return readNumber("long", Long.MIN_VALUE, Long.MAX_VALUE);
    }

    private long readNumber(String kind, long min, long max) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '-' || peek() == '.')) cursor++;
        String s = string.substring(start, cursor);
        if (s.isEmpty()) throw new CommandSyntaxException("Expected " + kind, this);
        try {
            long v = Long.parseLong(s);
            if (v >= min && v <= max) return v;
        } catch (NumberFormatException ignored) {
        }
        cursor = start;
        throw new CommandSyntaxException("Invalid " + kind + " '" + s + "'", this);
    }
}
