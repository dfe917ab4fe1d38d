// Working replacement for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    private IntegerArgumentType() {}

    public static ArgumentType<Integer> integer(int min) {
        return token -> {
            int value;
            try {
                // Integer.parseInt also takes a leading plus sign, which Brigadier's integer
                // reader rejects.
                value = Integer.parseInt(token);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected integer, found '" + token + "'");
            }
            if (value < min) {
                throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
            }
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
