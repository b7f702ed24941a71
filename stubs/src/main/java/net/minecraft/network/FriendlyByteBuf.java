// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import io.netty.buffer.Unpooled;

/** A netty ByteBuf that hands every read and write on to the buffer it wraps (sharing its bytes). */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }
}
