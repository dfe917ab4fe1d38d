// Stand-in for Minecraft's item registry: the short list of items known here, enough for furnaces.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class Items {
    private static final Map<Identifier, Item> KNOWN = Arrays.stream((
            "iron_ore gold_ore copper_ore raw_iron raw_gold raw_copper iron_ingot gold_ingot copper_ingot"
                    + " coal charcoal sand glass cobblestone stone oak_log spruce_log beef cooked_beef"
                    + " porkchop cooked_porkchop potato baked_potato").split(" "))
            .map(Identifier::withDefaultNamespace)
            .collect(Collectors.toUnmodifiableMap(Function.identity(), Item::new));

    private Items() {}

    /**
     * An unknown id gives null here; Minecraft's item registry gives air.
     */
    public static @Nullable Item byId(Identifier id) {
        return KNOWN.get(id);
    }
}
