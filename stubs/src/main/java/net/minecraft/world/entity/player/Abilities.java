// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35937_;

    public void copyFrom(Abilities o) { f_35935_ = o.f_35935_; f_35937_ = o.f_35937_; }
}
