// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>("float");
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");

    private EntityDataSerializers() {}
}
