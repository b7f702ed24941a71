// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;
    private final boolean source;

    public FluidState(Fluid fluid, boolean source) { this.fluid = fluid; this.source = source; }

    public Fluid getType() { return fluid; }
    public boolean isSource() { return source; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
}
