/*
 * Client-to-server packet that sounds the horn of the vehicle the sender is riding. It carries no
 * data.
 */
package com.dalvivo.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HornPayload() implements CustomPacketPayload {
    public static final Type<HornPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dalvivo", "horn"));

    /**
     * The unit codec writes no bytes and decodes to this shared instance, so the packet's arrival
     * is the whole message.
     */
    public static final StreamCodec<ByteBuf, HornPayload> STREAM_CODEC = StreamCodec.unit(new HornPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
