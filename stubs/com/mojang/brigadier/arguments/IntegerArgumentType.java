// Stand-in for brigadier's IntegerArgumentType (the library is not served here): an int argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * Only the unbounded form exists here; brigadier also has integer(min) and integer(min, max),
     * which reject numbers outside those bounds.
     */
    public static IntegerArgumentType integer() {
        return new IntegerArgumentType();
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    /** Reads the leading run of number characters (digits, '.', '-'), as brigadier's reader does. */
    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int end = 0;
        while (end < word.length() && "0123456789.-".indexOf(word.charAt(end)) >= 0) end++;
        String number = word.substring(0, end);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer", null, 0);
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + number + "'", null, 0);
        }
        if (end < word.length()) {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", null, end);
        }
        return value;
    }
}
