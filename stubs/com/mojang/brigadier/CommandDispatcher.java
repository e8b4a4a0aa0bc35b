// Stand-in for brigadier's CommandDispatcher (the library is not served here): holds the command tree and runs typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    // The root is a nameless literal; its then() merges literals of the same name.
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here; brigadier's register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> values = new HashMap<>();
        int cursor = 0;
        // Input is split at spaces first, so no argument can span a space; brigadier's argument
        // types read from a cursor, and greedy strings take the rest.
        for (String word : input.split(" ", -1)) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // A literal of that name is the only candidate; arguments are tried when there is none.
            ArgumentBuilder<S, ?> literal = node.getArguments().stream()
                    .filter(c -> c instanceof LiteralArgumentBuilder && c.getName().equals(word)).findFirst().orElse(null);
            if (literal != null) {
                if (literal.getRequirement().test(source)) next = literal;
            } else {
                for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                    if (child instanceof RequiredArgumentBuilder<?, ?> arg && child.getRequirement().test(source)) {
                        try {
                            values.put(child.getName(), arg.getType().parse(word));
                            next = child;
                            break;
                        } catch (CommandSyntaxException e) {
                            if (error == null) error = e;
                        }
                    }
                }
            }
            if (next == null) {
                if (error != null) throw new CommandSyntaxException(error.getRawMessage(), input, cursor + error.getCursor());
                throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor += word.length() + 1;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return node.getCommand().run(new CommandContext<>(source, values));
    }
}
