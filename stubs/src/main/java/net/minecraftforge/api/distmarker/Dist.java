// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
