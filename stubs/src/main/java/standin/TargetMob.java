// Stand-in host runtime (not Minecraft's code): a plain living mob to be hit (the launcher's summon).
package standin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class TargetMob extends LivingEntity {
    public static final EntityType<TargetMob> TYPE = EntityType.Builder.<TargetMob>m_20704_(TargetMob::new, MobCategory.CREATURE)
            .m_20699_(0.9f, 1.4f).m_20712_("standin:target_mob");

    public TargetMob(EntityType<? extends TargetMob> type, Level level) {
        super(type, level);
        setAttributeBase(Attributes.MAX_HEALTH, 20.0);
        setAttributeBase(Attributes.f_22278_, 0.0);
        setHealth(20f);
    }
}
