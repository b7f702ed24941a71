// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public PlayerModel() {}
}
