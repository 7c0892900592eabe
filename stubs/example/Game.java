// Example host, not part of the mod: does NeoForge's and Minecraft's part for it in one integrated
// world (server, client and GUI in one process), and lets a user play it by typed commands.
package example;

import com.dalvivo.entity.VehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Game {
    public static final String USAGE = "commands: give <item> | setblock <x> <y> <z> <block> | use <x> <y> <z> | interact"
            + " | press|release w|a|s|d|ctrl|space|h|shift | tick <n> | mob <x> <y> <z> | hit <amount> | save"
            + " | time day|night | gamemode creative|survival | tab | hud <file.png> | status | quit";
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final IEventBus GAME_BUS = BusBuilder.builder().build();
    private static final Map<String, Integer> KEYS = Map.of("w", GLFW.GLFW_KEY_W, "a", GLFW.GLFW_KEY_A,
            "s", GLFW.GLFW_KEY_S, "d", GLFW.GLFW_KEY_D, "ctrl", GLFW.GLFW_KEY_LEFT_CONTROL,
            "space", GLFW.GLFW_KEY_SPACE, "h", GLFW.GLFW_KEY_H, "shift", GLFW.GLFW_KEY_LEFT_SHIFT);
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    private static String modId;

    public final Minecraft mc = Minecraft.getInstance();
    public final ServerLevel level = new ServerLevel();
    public final LocalPlayer player = new LocalPlayer(level);
    /** The last frame: camera angles, field of view and GUI. */
    public ViewportEvent.ComputeCameraAngles camera;
    public double fov;
    public GuiGraphics gui;

    /** A new world with the local player standing at 0.5 0 0.5 on flat stone, the mod loaded. */
    public Game() {
        load();
        mc.level = level;
        mc.player = player;
        mc.options.keyMappings.forEach(mapping -> mapping.setDown(false));
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        player.setPos(0.5, 0, 0.5);
        level.addFreshEntity(player);
        render();
    }

    public static void main(String[] args) throws IOException {
        Game game = new Game();
        System.out.println("DalviVo example world. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim() + "\n" + game.run(line));
            }
        }
    }

    // ── Loading, as NeoForge does ──

    /** Loads the mod once: its mods.toml, its @Mod class, its subscribers, then the registry and setup events. */
    public static synchronized String load() {
        if (modId == null) {
            try {
                loadMod();
            } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("The mod failed to load", e);
            }
        }
        return modId;
    }

    private static void loadMod() throws ReflectiveOperationException, IOException, java.net.URISyntaxException {
        URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml: there is no mod to load");
        }
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!id.find()) {
            throw new IllegalStateException("neoforge.mods.toml names no modId");
        }
        String mod = id.group(1);
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, EntityType.class)) {
            Class.forName(vanilla.getName(), true, Game.class.getClassLoader());
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(mod)) {
                type.getConstructor(IEventBus.class).newInstance(MOD_BUS);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(mod) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS).register(type);
            }
        }
        Component.loadLanguage(mod);
        for (ResourceKey<?> registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.CREATIVE_MODE_TAB)) {
            // Only these four registries get a RegisterEvent, where NeoForge posts one for every
            // registry.
            MOD_BUS.post(new RegisterEvent(registry));
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers()).providers
                .forEach((type, provider) -> RENDERERS.put(type, provider.create(new EntityRendererProvider.Context())));
        modId = mod;
    }

    public static EntityRenderer<?> renderer(EntityType<?> type) {
        return RENDERERS.get(type);
    }

    // ── Ticks and frames ──

    /** One tick: the keys reach the player, the world ticks, then the client tick and one frame. */
    public void tick() {
        Options options = mc.options;
        player.zza = (options.keyUp.isDown() ? 1 : 0) - (options.keyDown.isDown() ? 1 : 0);
        player.xxa = (options.keyLeft.isDown() ? 1 : 0) - (options.keyRight.isDown() ? 1 : 0);
        player.setShiftKeyDown(options.keyShift.isDown());
        if (player.isShiftKeyDown()) {
            player.stopRiding();
        }
        level.tick();
        GAME_BUS.post(new ClientTickEvent.Post());
        // One frame is rendered per tick here, where the real game renders frames apart from its
        // ticks.
        render();
    }

    /** One frame: camera angles and field of view, every entity's renderer, then the GUI layers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        Camera view = new Camera(player);
        // Pitch and roll always start at 0 here, and the partial tick passed to renderers is fixed
        // at 1. The real game passes the player's pitch and the fraction of the current tick.
        camera = GAME_BUS.post(new ViewportEvent.ComputeCameraAngles(view, player.getYRot(), 0.0f, 0.0f));
        fov = GAME_BUS.post(new ViewportEvent.ComputeFov(view, 70.0)).getFOV();
        for (Entity entity : level.getEntities()) {
            EntityRenderer renderer = RENDERERS.get(entity.getType());
            if (renderer != null) {
                PoseStack pose = new PoseStack();
                // A null buffer source and a fixed packed light are passed, unlike the real game,
                // which supplies render buffers and the light at the entity.
                renderer.render(entity, entity.getYRot(), 1.0f, pose, null, 0xF000F0);
                if (!pose.clear()) {
                    throw new IllegalStateException("Pose stack not empty after rendering " + entity.getType().getId());
                }
            }
        }
        gui = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        for (ResourceLocation layer : VanillaGuiLayers.ORDER) {
            GAME_BUS.post(new RenderGuiLayerEvent.Post(layer, gui));
        }
    }

    // ── Typed commands ──

    /** Runs one typed command and returns what it shows; a mistyped one shows the usage line. */
    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            return command(words);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return USAGE;
        }
    }

    private String command(String[] words) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        VehicleEntity vehicle = nearestVehicle();
        switch (words[0]) {
            case "give" -> {
                Item item = Registry.of(Registries.ITEM).get(ResourceLocation.parse(words[1]));
                player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(known(item)));
                return "holding " + player.getItemInHand(InteractionHand.MAIN_HAND);
            }
            case "setblock" -> {
                Block block = known(Registry.of(Registries.BLOCK).get(ResourceLocation.parse(words[4])));
                level.setBlock(pos(words), block.defaultBlockState());
                return "placed " + block + " at " + pos(words);
            }
            case "use" -> {
                if (held.isEmpty()) {
                    return "nothing in hand";
                }
                return "used: " + held.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos(words))) + ", holding " + held;
            }
            case "interact" -> {
                if (vehicle == null) {
                    return "no vehicle";
                }
                return "interacted: " + vehicle.interact(player, InteractionHand.MAIN_HAND)
                        + (player.getVehicle() == vehicle ? ", riding" : ", not riding") + ", holding " + held;
            }
            case "press", "release" -> {
                mc.options.setKey(known(KEYS.get(words[1])), words[0].equals("press"));
                return (words[0].equals("press") ? "pressed " : "released ") + words[1];
            }
            case "tick" -> {
                int ticks = Integer.parseInt(words[1]);
                for (int i = 0; i < ticks; i++) {
                    tick();
                }
                return "ticked " + ticks;
            }
            case "mob" -> {
                LivingEntity mob = EntityType.ZOMBIE.create(level);
                BlockPos at = pos(words);
                mob.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                level.addFreshEntity(mob);
                return "zombie at " + mob.position();
            }
            case "hit" -> {
                if (vehicle == null) {
                    return "no vehicle";
                }
                boolean hurt = vehicle.hurt(player.damageSources().playerAttack(player), Float.parseFloat(words[1]));
                return (hurt ? "hit" : "no damage") + String.format(", vehicle health %.1f", vehicle.getVehicleHealth());
            }
            case "save" -> {
                return vehicle == null ? "no vehicle" : save(vehicle);
            }
            case "time" -> {
                level.dayTime = switch (words[1]) {
                    case "day" -> 1000;
                    case "night" -> 13000;
                    default -> throw new IllegalArgumentException(words[1]);
                };
                return "time " + words[1];
            }
            case "gamemode" -> {
                player.getAbilities().instabuild = switch (words[1]) {
                    case "creative" -> true;
                    case "survival" -> false;
                    default -> throw new IllegalArgumentException(words[1]);
                };
                return "gamemode " + words[1];
            }
            case "tab" -> {
                return Registry.of(Registries.CREATIVE_MODE_TAB).entries().values().stream()
                        .map(tab -> tab.getDisplayName().getString() + ":" + tab.getDisplayItems().stream()
                                .map(stack -> "\n  " + stack.getHoverName().getString()).collect(Collectors.joining()))
                        .collect(Collectors.joining("\n"));
            }
            case "hud" -> {
                try {
                    ImageIO.write(gui.image, "png", new File(words[1]));
                } catch (IOException e) {
                    return "could not write " + words[1] + ": " + e.getMessage();
                }
                return "saved the last frame to " + words[1] + "; drawn: " + String.join(" | ", gui.texts);
            }
            case "status" -> {
                return status(vehicle);
            }
            default -> throw new IllegalArgumentException(words[0]);
        }
    }

    private static <T> T known(T value) {
        if (value == null) {
            throw new IllegalArgumentException("unknown");
        }
        return value;
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** The vehicle ridden, else the nearest one. */
    public VehicleEntity nearestVehicle() {
        if (player.getVehicle() instanceof VehicleEntity ridden) {
            return ridden;
        }
        return level.getEntities().stream().filter(e -> e instanceof VehicleEntity && !e.isRemoved()).map(e -> (VehicleEntity) e)
                .min(Comparator.comparingDouble(e -> distance(e.position(), player.position()))).orElse(null);
    }

    private static double distance(Vec3 a, Vec3 b) {
        Vec3 d = a.subtract(b);
        return Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
    }

    /** Round-trips the vehicle through its saved tag into a new entity, which takes its place and riders. */
    private String save(VehicleEntity vehicle) {
        Entity copy = vehicle.getType().create(level);
        copy.load(vehicle.saveWithoutId(new CompoundTag()));
        List<Entity> riders = vehicle.getPassengers();
        vehicle.discard();
        level.addFreshEntity(copy);
        riders.forEach(rider -> rider.startRiding(copy));
        CompoundTag loaded = copy.saveWithoutId(new CompoundTag());
        return String.format("saved and loaded: speed %.3f health %.1f", loaded.getFloat("Speed"), loaded.getFloat("Health"));
    }

    private String status(VehicleEntity v) {
        StringBuilder out = new StringBuilder();
        if (v != null) {
            out.append(String.format("%s%s at %s yaw %.1f speed %.3f health %.1f boost %s handbrake %s drift %s level %d chain %d"
                            + " air %d crash %d flip %.1f roll %.1f%n", v.getType().getId().path(),
                    player.getVehicle() == v ? " (ridden)" : "", v.position(), v.getYRot(), v.getCurrentSpeed(), v.getVehicleHealth(),
                    v.isBoosting(), v.isHandbraking(), v.isDrifting(), v.getDriftChargeLevel(), v.getDriftChainCount(),
                    v.getAirTicks(), v.getCrashTicks(), v.getFlipRotation(), v.getRollRotation()));
            if (RENDERERS.get(v.getType()) instanceof GeoEntityRenderer<?> drawn && drawn.lastPose != null) {
                Vector3f angles = drawn.lastPose.getNormalizedRotation(new Quaternionf()).getEulerAnglesYXZ(new Vector3f());
                out.append(String.format("drawn by %s: texture %s, scale %.2f, rotation x %.1f y %.1f z %.1f, animations %s, bones",
                        drawn.getClass().getSimpleName(), drawn.lastTexture, drawn.lastPose.getScale(new Vector3f()).x,
                        Math.toDegrees(angles.x), Math.toDegrees(angles.y), Math.toDegrees(angles.z), drawn.lastAnimations));
                drawn.lastModel.bones.values().forEach(bone -> out.append(String.format(" %s %.1f", bone.name, Math.toDegrees(bone.rotX))));
                out.append('\n');
            }
        } else {
            out.append("no vehicle\n");
        }
        out.append(String.format("player at %s%s, camera %s yaw %.1f pitch %.1f roll %.1f fov %.1f%n", player.position(),
                player.getVehicle() != null ? " riding" : "", mc.options.getCameraType(), camera.getYaw(), camera.getPitch(),
                camera.getRoll(), fov));
        Map<String, Long> sounds = level.sounds.stream().collect(Collectors.groupingBy(s -> s, TreeMap::new, Collectors.counting()));
        out.append("sounds ").append(sounds).append(", particles ").append(level.particles);
        level.sounds.clear();
        level.particles.clear();
        for (Entity entity : level.getEntities()) {
            if (entity instanceof ItemEntity item) {
                out.append(String.format("%nitem %s on the ground at %s", item.getItem(), item.position()));
            } else if (entity instanceof LivingEntity mob && !(entity instanceof Player)) {
                out.append(String.format("%nzombie at %s health %.1f%s", mob.position(), mob.getHealth(), mob.getLastDamageSource() == null
                        ? "" : ", hurt by " + mob.getLastDamageSource().type()
                        + (mob.getLastDamageSource().getEntity() == player ? " (the player)" : "")));
            }
        }
        return out.toString();
    }
}
