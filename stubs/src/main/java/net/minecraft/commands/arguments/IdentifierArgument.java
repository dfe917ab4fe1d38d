// Stand-in for Minecraft's IdentifierArgument: an id typed as ns:path.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.Identifier;

public final class IdentifierArgument {
    private IdentifierArgument() {}

    public static ArgumentType<Identifier> id() {
        return token -> {
            try {
                return Identifier.parse(token);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException(e.getMessage());
            }
        };
    }
}
