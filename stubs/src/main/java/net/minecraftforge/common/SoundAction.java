// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.common;

public record SoundAction(String name) {
    @Override
    public String toString() { return name; }
}
