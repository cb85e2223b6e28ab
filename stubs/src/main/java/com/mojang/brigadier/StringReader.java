// Stand-in for Brigadier's StringReader: a command line and a cursor.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space. */
    public String readWord() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** One unquoted word of 0-9 A-Z a-z _ - . +, or a "quoted string" where \ escapes the next character. */
    public String readString() throws CommandSyntaxException {
        int start = cursor;
        if (!canRead() || string.charAt(cursor) != '"') {
            while (canRead() && (Character.isLetterOrDigit(string.charAt(cursor)) && string.charAt(cursor) < 128
                    || "_-.+".indexOf(string.charAt(cursor)) >= 0)) cursor++;
            return string.substring(start, cursor);
        }
        StringBuilder text = new StringBuilder();
        for (read(); canRead(); ) {
            char c = read();
            if (c == '"') return text.toString();
            text.append(c == '\\' && canRead() ? read() : c);
        }
        throw new CommandSyntaxException("Unclosed quoted string at position " + start);
    }
}
