/*
 * Client-to-server packet carrying one boolean for the boost state. Its type id routes it to the
 * handler registered in NetworkHandler.
 */
package com.dalvivo.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BoostPayload(boolean boosting) implements CustomPacketPayload {
    public static final Type<BoostPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dalvivo", "boost"));

    /**
     * A one-field composite codec: it encodes the value read through the accessor and decodes by
     * passing the read boolean to the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, BoostPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BoostPayload::boosting,
            BoostPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
