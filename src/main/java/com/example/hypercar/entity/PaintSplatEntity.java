package com.example.hypercar.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The mark a spray leaves — a little paint disc lying on a block face.
 */
public class PaintSplatEntity extends Entity {

    /** Lifetime in ticks: thirty minutes of game time. */
    public static final int LIFE = 36000;

    /**
     * Colour and face are both synced as ints. getFace converts the face back into a Direction.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(PaintSplatEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FACE =
            SynchedEntityData.m_135353_(PaintSplatEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Age is not synced. It is kept as a plain field and saved under "Age".
     */
    private int age;

    public PaintSplatEntity(EntityType<? extends PaintSplatEntity> type, Level level) {
        super(type, level);
        // A mark on a surface does not move or collide.
        this.f_19794_ = true;
    }

    /** Sets the colour and the face the splat lies on. */
    public void setup(int rgb, Direction face) {
        this.f_19804_.m_135381_(DATA_COLOR, rgb);
        this.f_19804_.m_135381_(DATA_FACE, face.m_122411_());
    }

    /** Paints over the mark with a new colour and restarts its lifetime. */
    public void repaint(int rgb) {
        this.f_19804_.m_135381_(DATA_COLOR, rgb);
        this.age = 0;
    }

    public int getColor() {
        return this.f_19804_.m_135370_(DATA_COLOR);
    }

    public Direction getFace() {
        return Direction.m_122376_(this.f_19804_.m_135370_(DATA_FACE));
    }

    /** Size varies a little per splat. */
    public float getSize() {
        // Entity id % 5 gives 0 to 4, so sizes range from 0.38 to 0.54 in steps of 0.04. A given
        // splat always keeps the same size.
        return 0.38F + (this.m_19879_() % 5) * 0.04F;
    }

    @Override
    protected void m_8097_() {
        // Until setup runs, a splat is white and faces up.
        this.f_19804_.m_135372_(DATA_COLOR, 0xFFFFFF);
        this.f_19804_.m_135372_(DATA_FACE, Direction.UP.m_122411_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Because age is pre-incremented, removal happens on tick LIFE + 1. repaint resets age, so
        // a repainted mark gets another full LIFE.
        if (++this.age > LIFE) {
            this.m_146870_();
            return;
        }
        // Paint whose supporting block is gone removes itself.
        if (this.age % 40 == 0) {
            Direction face = getFace();
            // Checked only every 40 ticks. The sample point steps 0.02 back from the splat against
            // its face, so a flush splat samples the block it is painted on.
            BlockPos support = BlockPos.m_274561_(
                    this.m_20185_() - face.m_122429_() * 0.02,
                    this.m_20186_() - face.m_122430_() * 0.02,
                    this.m_20189_() - face.m_122431_() * 0.02);
            if (this.m_9236_().m_8055_(support).m_60795_()) {
                this.m_146870_();
            }
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public AABB m_6921_() {
        // Slightly larger than the hitbox so the flat mark is not culled early.
        return this.m_20191_().m_82400_(0.4);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_COLOR, tag.m_128451_("Color"));
        this.f_19804_.m_135381_(DATA_FACE, tag.m_128451_("Face"));
        // Face is read back as the same raw int that m_7380_ writes and the synced value holds.
        this.age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Color", getColor());
        tag.m_128405_("Face", this.f_19804_.m_135370_(DATA_FACE));
        tag.m_128405_("Age", this.age);
    }
}
