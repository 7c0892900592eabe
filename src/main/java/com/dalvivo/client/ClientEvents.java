/*
 * Client-only mod-bus listeners: one binds each of the four vehicle entity types to its renderer
 * constructor, the other registers the horn and handbrake key mappings. Registering the mappings
 * here makes them appear in the controls screen and lets their bindings be saved and changed.
 */
package com.dalvivo.client;

import com.dalvivo.DalviVo;
import com.dalvivo.client.renderer.LamboRenderer;
import com.dalvivo.client.renderer.MotorcycleRenderer;
import com.dalvivo.client.renderer.SuvRenderer;
import com.dalvivo.client.renderer.TruckRenderer;
import com.dalvivo.registry.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = DalviVo.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The entity types are fetched with get() inside the event, once the entity registry has
        // been filled by the deferred register.
        event.registerEntityRenderer(ModEntities.LAMBO.get(), LamboRenderer::new);
        event.registerEntityRenderer(ModEntities.TRUCK.get(), TruckRenderer::new);
        event.registerEntityRenderer(ModEntities.SUV.get(), SuvRenderer::new);
        event.registerEntityRenderer(ModEntities.MOTORCYCLE.get(), MotorcycleRenderer::new);
    }
    
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // These are the mappings BoostInputHandler polls with isDown each tick.
        event.register(ModKeybinds.HORN_KEY);
        event.register(ModKeybinds.HANDBRAKE_KEY);
    }
}
