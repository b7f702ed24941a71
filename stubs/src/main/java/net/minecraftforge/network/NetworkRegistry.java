// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String version = protocolVersion.get();
        // Forge does not test the channel's own version when the channel is created; it checks the
        // acceptance predicates only while a connection is negotiated.
        if (!clientAccepts.test(version) || !serverAccepts.test(version))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        for (SimpleChannel c : CHANNELS)
            if (c.getName().equals(name)) throw new IllegalStateException("Duplicate channel " + name);
        SimpleChannel channel = new SimpleChannel(name, version);
        CHANNELS.add(channel);
        return channel;
    }

    public static List<SimpleChannel> channels() { return Collections.unmodifiableList(CHANNELS); }

    private NetworkRegistry() {}
}
