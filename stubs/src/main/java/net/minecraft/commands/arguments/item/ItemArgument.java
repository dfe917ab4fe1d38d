// Stand-in for Minecraft's ItemArgument: an item typed by its id; an unknown id is an argument error.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemArgument {
    private ItemArgument() {}

    /**
     * The context is ignored here, unlike Minecraft, which looks the item up through it.
     */
    public static ArgumentType<ItemInput> item(CommandBuildContext context) {
        return token -> {
            Item item = Items.byId(IdentifierArgument.id().parse(token));
            if (item == null) throw new CommandSyntaxException("Unknown item '" + token + "'");
            return new ItemInput(() -> item);
        };
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}
