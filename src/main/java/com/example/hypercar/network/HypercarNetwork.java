package com.example.hypercar.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's one network channel, "hypercar:main". */
public final class HypercarNetwork {

    /**
     * Client and server must carry the same version string; bump it whenever a packet's layout
     * changes.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("hypercar", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Message ids are positional; add new packets after the existing ones so old ids keep their
     * meaning.
     */
    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, InputPacket.class, InputPacket::encode, InputPacket::decode, InputPacket::handle);
    }

    private HypercarNetwork() {}
}
