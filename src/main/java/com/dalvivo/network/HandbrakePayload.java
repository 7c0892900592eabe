/*
 * Client-to-server packet carrying one boolean for the handbrake state. It is routed by its type
 * id to the handbrake handler registered in NetworkHandler.
 */
package com.dalvivo.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HandbrakePayload(boolean active) implements CustomPacketPayload {
    public static final Type<HandbrakePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dalvivo", "handbrake"));

    /**
     * A one-field composite codec: it writes the value of active() and rebuilds the record from
     * the single boolean it reads back.
     */
    public static final StreamCodec<ByteBuf, HandbrakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, HandbrakePayload::active,
            HandbrakePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
