// Stand-in for Minecraft's Font: a fixed-width font of 6 units a character.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
    public enum DisplayMode {
        SEE_THROUGH
    }

    public int width(FormattedCharSequence text) {
        return text.text().length() * 6;
    }
}
