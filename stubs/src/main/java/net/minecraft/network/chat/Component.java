// Stand-in for Minecraft's Component: a piece of chat text with a style and appended pieces.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The whole text, this piece's and its siblings'. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }
}
