// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundAction;

public class FluidType {
    public static final FluidType EMPTY_TYPE = new FluidType(Properties.create().descriptionId("block.minecraft.air"));
    public static final FluidType WATER_TYPE = new FluidType(Properties.create().descriptionId("block.minecraft.water")
            .canSwim(true).canDrown(true).supportsBoating(true));

    private final Properties props;
    private IClientFluidTypeExtensions client;

    public FluidType(Properties properties) { this.props = properties; }

    /** The sound this type set for the action, or null. */
    @Nullable public SoundEvent getSound(SoundAction action) { return props.sounds.get(action); }

    /** Hands the client extensions of this type to the consumer; the host calls it once on the client. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {}

    /** The extensions collected by initializeClient (asked once), or the defaults. */
    public IClientFluidTypeExtensions clientExtensions() {
        if (client == null) {
            initializeClient(ext -> client = ext);
            if (client == null) client = IClientFluidTypeExtensions.DEFAULT;
        }
        return client;
    }

    @Override
    public String toString() { return "FluidType[" + props.descriptionId + "]"; }

    public static final class Properties {
        private String descriptionId = "";
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) { descriptionId = id; return this; }

        public Properties density(int d) { return this; }

        public Properties viscosity(int v) { return this; }

        public Properties canSwim(boolean b) { return this; }

        public Properties canDrown(boolean b) { return this; }

        public Properties supportsBoating(boolean b) { return this; }

        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
    }
}
