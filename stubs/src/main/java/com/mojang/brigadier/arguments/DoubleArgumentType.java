// Working replacement for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType {
    private DoubleArgumentType() {}

    public static ArgumentType<Double> doubleArg() {
        return token -> {
            try {
                // Takes a leading plus sign, which Brigadier's number reader rejects.
                if (token.matches("[-+]?[0-9.]+")) return Double.parseDouble(token);
            } catch (NumberFormatException ignored) {
                // reported below
            }
            throw new CommandSyntaxException("Expected double, found '" + token + "'");
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
