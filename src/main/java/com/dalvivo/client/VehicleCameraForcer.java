/*
 * Forces the third-person-back camera each client tick while the local player rides a
 * VehicleEntity and restores the previous camera mode after dismounting. wasInVehicle detects
 * mount and dismount edges, and savedCameraType holds the mode that was active at mount until it
 * is put back.
 */
package com.dalvivo.client;

import com.dalvivo.DalviVo;
import com.dalvivo.entity.VehicleEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = DalviVo.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class VehicleCameraForcer {

    private static CameraType savedCameraType = null;
    private static boolean wasInVehicle = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        boolean inVehicle = player.getVehicle() instanceof VehicleEntity;

        // On the mount edge the current mode is stored before the switch, so it can be restored
        // later.
        if (inVehicle && !wasInVehicle) {
            // Just entered vehicle — save and switch to third person behind
            savedCameraType = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        } else if (inVehicle) {
            // Keep forcing third person while in vehicle
            if (mc.options.getCameraType().isFirstPerson()) {
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
        } else if (wasInVehicle && savedCameraType != null) {
            // Just exited vehicle — restore camera
            mc.options.setCameraType(savedCameraType);
            // Cleared after restoring so later off-vehicle ticks leave the camera alone, and so
            // the next mount stores a fresh value.
            savedCameraType = null;
        }

        wasInVehicle = inVehicle;
    }
}
