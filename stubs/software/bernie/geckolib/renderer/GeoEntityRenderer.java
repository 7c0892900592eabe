// Stand-in for GeckoLib 4's GeoEntityRenderer: loads the model's files, runs the controllers, calls preRender, and keeps what it drew.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

/**
 * Draws no vertices and only records state, while GeckoLib renders the model's cubes into the
 * buffer source.
 */
public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new HashMap<>();
    protected final GeoModel<T> model;
    /** What the last render drew: the model, its texture, the pose and each controller's animation (null when stopped). */
    public BakedGeoModel lastModel;
    public ResourceLocation lastTexture;
    public Matrix4f lastPose;
    public final Map<String, Object> lastAnimations = new LinkedHashMap<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        BakedGeoModel baked = MODELS.computeIfAbsent(model.getModelResource(entity), BakedGeoModel::new);
        lastTexture = model.getTextureResource(entity);
        lastTexture.asset();
        Set<String> known = ANIMATIONS.computeIfAbsent(model.getAnimationResource(entity),
                file -> file.json().getAsJsonObject("animations").keySet());
        lastAnimations.clear();
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().controllers) {
            lastAnimations.put(controller.getName(), controller.process(known));
        }
        // Passes a null buffer and a zero overlay, where GeckoLib passes the render type's buffer
        // and a computed overlay.
        preRender(poseStack, entity, baked, bufferSource, null, false, partialTick, packedLight, 0, 0xFFFFFFFF);
        lastModel = baked;
        lastPose = new Matrix4f(poseStack.last());
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {
    }
}
