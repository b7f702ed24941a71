// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
