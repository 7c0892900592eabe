// Stand-in for NeoForge 21.1's PayloadRegistrar: keeps each client-to-server payload's codec and handler, and delivers payloads through them.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();

    /**
     * The version is ignored here, while NeoForge checks it against the other side's.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    /** Sends the payload over a buffer through its registered codec and hands the decoded copy to its handler. */
    public static void receiveOnServer(CustomPacketPayload payload, Player sender) {
        Registration<?> registration = TO_SERVER.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        registration.deliver(payload, sender);
    }

    private record Registration<T>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player sender) {
            // Encodes and decodes at once on the caller's thread, unlike NeoForge, which runs the
            // handler after the packet arrives on its network thread.
            ByteBuf buffer = Unpooled.buffer();
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            handler.handle(received, new IPayloadContext() {
                public void enqueueWork(Runnable work) {
                    ((ServerLevel) sender.level()).execute(work);
                }

                public Player player() {
                    return sender;
                }
            });
        }
    }
}
