// Stand-in for Forge (not served here): only what the hypercar mod calls.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * A channel of indexed message types. There are no sockets: sendToServer writes the message into a
 * buffer, reads it back and hands it to the handler as the server would receive it.
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String version;
    private final List<Codec<?>> codecs = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Codec<?> c : codecs)
            if (c.index == index || c.type == type) throw new IllegalStateException("Message " + index + "/" + type.getName() + " registered twice on " + name);
        codecs.add(new Codec<>(index, type, encoder, decoder, handler));
    }

    public void sendToServer(Object message) {
        // Forge sends the packet over the client's connection to a server; here the message is
        // handled at once in the calling thread, with the host's player as sender.
        standin.Host host = standin.Host.current();
        if (host == null) throw new IllegalStateException("No server to send to");
        deliver(message, new NetworkEvent.Context(host.player, host::enqueue));
    }

    /** Encodes, decodes by the index read back, and runs the handler with the given context. */
    public void deliver(Object message, NetworkEvent.Context context) {
        Codec<?> codec = codecs.stream().filter(c -> c.type == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index);
        encode(codec, message, buf);
        int index = buf.readUnsignedByte();
        Codec<?> reader = codecs.stream().filter(c -> c.index == index).findFirst().orElseThrow();
        handle(reader, buf, context);
    }

    @SuppressWarnings("unchecked")
    private static <M> void encode(Codec<M> codec, Object message, FriendlyByteBuf buf) { codec.encoder.accept((M) message, buf); }

    private static <M> void handle(Codec<M> codec, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = codec.decoder.apply(buf);
        codec.handler.accept(decoded, () -> context);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name + " v" + version + " [");
        for (Codec<?> c : codecs) sb.append(c == codecs.get(0) ? "" : ", ").append(c.index).append(':').append(c.type.getSimpleName());
        return sb.append(']').toString();
    }
}
