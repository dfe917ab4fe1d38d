// Stand-in for Minecraft's Item: a known item, named after its id.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    /** {@code minecraft:iron_ore} is named "Iron Ore". */
    public Component getName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.path().split("_")) {
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
