// Stand-in for Brigadier's CommandDispatcher: parses a command line along the registered nodes, a
// node's literal children before its arguments, and runs the command of the node where it ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (List<ArgumentBuilder<S, ?>> children = roots; node == null || reader.canRead(); children = node.getArguments()) {
            if (node != null && reader.read() != ' ') {
                throw new CommandSyntaxException("Expected whitespace at position " + (reader.getCursor() - 1) + ": " + input);
            }
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children.stream()
                    .sorted(Comparator.comparing(child -> !(child instanceof LiteralArgumentBuilder))).toList()) {
                // A parse that throws, such as an unclosed quote, ends execute at once; Brigadier
                // instead records that error and tries the node's other children.
                if (child.parse(reader, arguments)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException((node == null ? "Unknown command: " : "Incorrect argument at position " + reader.getCursor() + ": ") + input);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
