/*
 * Registers three client-to-server vehicle control packets during mod setup and applies each one
 * to the vehicle the sending player is riding. Each handler queues its work through enqueueWork.
 * When that work runs, it reads the sender's current vehicle and ignores the packet unless that
 * vehicle is a VehicleEntity. Boost and handbrake pass their boolean straight through to the
 * vehicle, while horn only triggers a one-off action.
 */
package com.dalvivo.network;

import com.dalvivo.entity.VehicleEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "dalvivo", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar uses the same "dalvivo" namespace as each payload's type id.
        final PayloadRegistrar registrar = event.registrar("dalvivo");
        // Client to Server
        registrar.playToServer(
                BoostPayload.TYPE,
                BoostPayload.STREAM_CODEC,
                NetworkHandler::handleBoost
        );
        registrar.playToServer(
                HornPayload.TYPE,
                HornPayload.STREAM_CODEC,
                NetworkHandler::handleHorn
        );
        registrar.playToServer(
                HandbrakePayload.TYPE,
                HandbrakePayload.STREAM_CODEC,
                NetworkHandler::handleHandbrake
        );
    }

    private static void handleBoost(final BoostPayload payload, final IPayloadContext context) {
        // The vehicle is looked up when the queued task runs, so the packet acts on whatever the
        // player rides at that moment.
        context.enqueueWork(() -> {
            Player player = context.player();
            Entity vehicle = player.getVehicle();
            // A player who rides nothing, or rides some other entity, has the packet dropped
            // silently. The flag is passed as sent: true turns boost on and false turns it off.
            if (vehicle instanceof VehicleEntity vehicleEntity) {
                vehicleEntity.setBoosting(payload.boosting());
            }
        });
    }

    private static void handleHorn(final HornPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Entity vehicle = player.getVehicle();
            if (vehicle instanceof VehicleEntity vehicleEntity) {
                // The horn packet has no fields, so receiving it is the whole request.
                vehicleEntity.playHorn();
            }
        });
    }

    private static void handleHandbrake(final HandbrakePayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Entity vehicle = player.getVehicle();
            if (vehicle instanceof VehicleEntity vehicleEntity) {
                // This uses the same lookup and silent drop as boost. The boolean is forwarded
                // unchanged.
                vehicleEntity.setHandbraking(payload.active());
            }
        });
    }
}
