/*
 * Each client tick while the local player rides a VehicleEntity, reads the sprint, horn and
 * handbrake keys and sends packets to the server. Boost and handbrake are sent only when their
 * held state changes, and the horn only on a fresh press. Three static flags keep the previous
 * tick's key states between calls, and are cleared whenever the player is not riding.
 */
package com.dalvivo.client;

import com.dalvivo.DalviVo;
import com.dalvivo.entity.VehicleEntity;
import com.dalvivo.network.BoostPayload;
import com.dalvivo.network.HandbrakePayload;
import com.dalvivo.network.HornPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = DalviVo.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class BoostInputHandler {
    
    private static boolean wasBoosting = false;
    private static boolean wasHornPressed = false;
    private static boolean wasHandbraking = false;
    
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        
        // No player or level exists on menu screens, so nothing is read or sent there.
        if (mc.player == null || mc.level == null) return;
        
        if (mc.player.getVehicle() instanceof VehicleEntity vehicle) {
            // Boost (sprint key)
            boolean isSprinting = mc.options.keySprint.isDown();
            // Only transitions are sent: holding sprint for many ticks sends one true packet on
            // press and one false packet on release.
            if (isSprinting != wasBoosting) {
                wasBoosting = isSprinting;
                PacketDistributor.sendToServer(new BoostPayload(isSprinting));
            }
            
            // Horn
            boolean hornPressed = ModKeybinds.HORN_KEY.isDown();
            // Rising-edge check, so holding H sounds the horn once rather than every tick.
            if (hornPressed && !wasHornPressed) {
                PacketDistributor.sendToServer(new HornPayload());
            }
            wasHornPressed = hornPressed;
            
            // Handbrake
            boolean isHandbraking = ModKeybinds.HANDBRAKE_KEY.isDown();
            if (isHandbraking != wasHandbraking) {
                wasHandbraking = isHandbraking;
                PacketDistributor.sendToServer(new HandbrakePayload(isHandbraking));
            }
        } else {
            // Clearing the flags off-vehicle means that on the next mount a key that is already
            // held counts as a change, and its state is sent on the first riding tick.
            if (wasBoosting) {
                wasBoosting = false;
            }
            wasHornPressed = false;
            wasHandbraking = false;
        }
    }
}
