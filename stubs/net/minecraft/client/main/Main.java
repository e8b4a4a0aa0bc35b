// Stand-in for Minecraft 1.20.1 with Forge, the host that loads the mod (the game is not served here): a short
// launcher that plays a singleplayer game - an integrated server and its client in one process - loading the mod,
// posting the start-up events in the game's order, ticking 20 times a second and running the commands typed on
// standard input. `--data DIR` runs the data generation instead.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Main {
    public static final String MOD_CLASS = "lab.askiphy.atom.Atom";

    /** Each loaded mod's id with its own mod bus. */
    private final Map<String, EventBus> modBuses = new LinkedHashMap<>();
    private final Map<ModConfig, Long> configFiles = new LinkedHashMap<>();
    private final Path gameDir;
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
    public ServerLevel serverLevel;
    public ServerPlayer player;
    private long ticks;

    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName(MOD_CLASS);
        if (args.length == 2 && args[0].equals("--data")) {
            new Main(Path.of("."), mod).runData(Path.of(args[1]));
            return;
        }
        Main game = new Main(Path.of("."), mod);
        game.start();
        game.play(System.in);
    }

    /** Constructs each @Mod class with its own mod bus, as FML does. */
    public Main(Path gameDir, Class<?>... mods) throws Exception {
        this.gameDir = gameDir;
        for (Class<?> mod : mods) {
            String id = mod.getAnnotation(Mod.class).value();
            EventBus bus = new EventBus();
            modBuses.put(id, bus);
            FMLJavaModLoadingContext.get().setModEventBus(bus);
            ModLoadingContext.get().setActiveModId(id);
            mod.getDeclaredConstructor().newInstance();
            System.out.println("[host] constructed mod " + id);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) postToMods(new RegisterEvent(registry));
    }

    private void postToMods(Event event) {
        modBuses.values().forEach(bus -> bus.post(event));
    }

    /** The rest of start-up in the game's order, then the server starts and the player joins. */
    public void start() {
        postToMods(new RegisterCapabilitiesEvent());
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            loadConfig(config, new ModConfigEvent.Loading(config));
        }
        postToMods(new FMLCommonSetupEvent());
        postToMods(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTab.TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            postToMods(event);
            tabs.put(tab, event.getEntries());
        }
        System.out.println("[host] mods set up");

        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        serverLevel = new ServerLevel();
        player = new ServerPlayer(serverLevel);
        player.setPos(new Vec3(0.5, Level.GROUND, 0.5));
        serverLevel.players().add(player);
        serverLevel.addEntity(player);
        player.gatherCapabilities();

        ClientLevel clientLevel = new ClientLevel();
        minecraft.f_91073_ = clientLevel;
        LocalPlayer local = new LocalPlayer(clientLevel);
        local.setId(player.m_19879_());
        local.setPos(player.m_20182_());
        clientLevel.addEntity(local);
        minecraft.player = local;
        local.gatherCapabilities();
        System.out.println("[host] player " + player.m_19879_() + " joined at " + player.m_20182_());
    }

    /** Reads config/<file>.toml (written with its defaults if missing), then posts the event to the mod. */
    private void loadConfig(ModConfig config, ModConfigEvent event) {
        Path file = gameDir.resolve("config").resolve(config.getFileName() + ".toml");
        try {
            Files.createDirectories(file.getParent());
            config.getSpec().load(file);
            configFiles.put(config, Files.getLastModifiedTime(file).toMillis());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load config " + file, e);
        }
        modBuses.get(config.getModId()).post(event);
        System.out.println("[host] config " + file.getFileName() + " loaded");
    }

    /** Runs a line as the player types it in chat; returns the command's result, or -1 when it failed. */
    public int command(String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        CommandSourceStack source = new CommandSourceStack(player, player.m_20182_(), serverLevel, 4,
                message -> System.out.println("[chat] " + message.getString()));
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            // Failures are printed to standard output here; the game sends a command's error
            // message to its source, so the player sees it in red in chat.
            System.out.println("[error] " + e.getMessage());
        } catch (Exception e) {
            System.out.println("[error] command failed: " + e);
        }
        return -1;
    }

    /** One game tick: the server, then the client, their packets first. */
    public void tick() {
        NetworkRegistry.processPackets(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, serverLevel));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, serverLevel));
        NetworkRegistry.processPackets(true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, minecraft.f_91073_));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, minecraft.f_91073_));
        minecraft.particleEngine.tick();
        if (minecraft.screen != null) minecraft.screen.m_86600_();
        GuiGraphics frame = new GuiGraphics();
        // Draws once per tick with the mouse at 0,0 and a partial tick of 1; the game draws every
        // frame, with the real mouse position and the fraction of the tick that has passed.
        if (minecraft.screen != null) minecraft.screen.m_88315_(frame, 0, 0, 1.0f);
        if (++ticks % 20 == 0) report(frame);
    }

    /** Once a second: what the server sent, what the client has alive, what the screen draws. */
    private void report(GuiGraphics frame) {
        long second = ticks / 20;
        serverLevel.takeParticleReport().forEach(l -> System.out.println("[server " + second + "s] sent " + l));
        Map<String, Integer> alive = minecraft.particleEngine.aliveByType();
        if (!alive.isEmpty()) System.out.println("[client " + second + "s] alive " + alive);
        frame.drawn().forEach(l -> System.out.println("[screen " + second + "s] " + l));
        // Configs are polled here by modification time once a second; Forge watches the files and
        // posts Reloading when one changes.
        configFiles.forEach((config, time) -> {
            Path file = gameDir.resolve("config").resolve(config.getFileName() + ".toml");
            if (file.toFile().lastModified() != time) loadConfig(config, new ModConfigEvent.Reloading(config));
        });
    }

    /** Whether the game has nothing left to show: no VFX task scheduled and no screen open. */
    public boolean idle() {
        try {
            var tasks = Class.forName("lab.askiphy.atom.api.client.vfx.base.VFXScheduler").getDeclaredField("tasks");
            tasks.setAccessible(true);
            return ((Collection<?>) tasks.get(null)).isEmpty() && minecraft.screen == null;
        } catch (ReflectiveOperationException e) {
            return minecraft.screen == null;
        }
    }

    /** Ticks in real time, running each typed line; at the end of input goes on until idle. */
    public void play(InputStream in) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        AtomicBoolean ended = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                System.out.println("[host] input closed: " + e);
            }
            ended.set(true);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            boolean inputEnded = ended.get();
            for (String line; (line = lines.poll()) != null; ) {
                if (!line.isBlank()) command(line.strip());
            }
            tick();
            if (inputEnded && lines.isEmpty() && idle()) break;
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = next - System.nanoTime();
            if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
        }
        System.out.println("[host] stopped after " + ticks + " ticks");
    }

    /** The data run: GatherDataEvent with client assets, then every provider writes under dir. */
    public void runData(Path dir) throws Exception {
        DataGenerator generator = new DataGenerator(dir);
        postToMods(new GatherDataEvent(generator, new ExistingFileHelper(), true));
        generator.run();
        System.out.println("[host] data written under " + dir);
    }
}
