// Stand-in for the game: colour and style codes put into chat text.
package net.minecraft.core.net.command;

public class TextFormatting {
    public static final TextFormatting RESET = new TextFormatting('r');
    public static final TextFormatting ITALIC = new TextFormatting('o');
    public static final TextFormatting RED = new TextFormatting('c');
    public static final TextFormatting ORANGE = new TextFormatting('6');
    public static final TextFormatting LIME = new TextFormatting('a');
    public static final TextFormatting LIGHT_GRAY = new TextFormatting('7');

    private final char code;

    private TextFormatting(char code) {
        this.code = code;
    }

    public static String removeAllFormatting(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
