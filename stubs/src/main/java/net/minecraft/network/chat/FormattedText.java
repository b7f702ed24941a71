// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
