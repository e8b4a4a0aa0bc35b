/*
 * Entry point for the "atom" mod. Its static fields build a network channel, a registry and a
 * capability that is attached to Player, and the constructor wires them together. The constructor
 * registers the registry, the command tree and the config class, gives the network to
 * AtomCapability, adds the credits packet to the channel, and hooks data generation into the mod
 * event bus.
 */
package lab.askiphy.atom;

import com.mojang.logging.LogUtils;

import lab.askiphy.atom.api.capability.AtomCapability;
import lab.askiphy.atom.api.client.gui.credits.builder.CreditsBuilder;
import lab.askiphy.atom.api.config.AtomConfiguration;
import lab.askiphy.atom.api.data.AtomParticleDataProvider;
import lab.askiphy.atom.api.network.AtomNetwork;
import lab.askiphy.atom.api.registry.AtomRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("atom")
public class Atom {

    public static final String MODID = "atom";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The channel is built from MODID, "net" and the protocol string "1". The same channel goes to
     * AtomCapability in the constructor and carries the credits packet.
     */
    public static final AtomNetwork NETWORK = new AtomNetwork(MODID, "net", "1");
    public static final AtomRegistry REG = new AtomRegistry(MODID);
    /**
     * The anonymous CapabilityToken subclass keeps the TestCap type argument at runtime.
     * TestCap::new is the factory for fresh instances, and attachTo(Player.class) names the entity
     * class the capability goes on.
     */
    public static final AtomCapability<TestCap> TEST_CAP = AtomCapability.create("test_cap", TestCap.class, TestCap::new, new CapabilityToken<>(){})
        .attachTo(Player.class);
    
    public Atom() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        REG.register();
        REG.registerCommand(new TestCommand());
        AtomConfiguration.register(TestConfig.class);

        AtomCapability.setNetwork(NETWORK);

        // The packet id comes from NETWORK.idForPacket(). Forge channels match messages by id, so
        // packets must be registered in the same order on client and server.
        NETWORK.getChannel()
            .messageBuilder(CreditsBuilder.Packet.class, NETWORK.idForPacket())
                .decoder(CreditsBuilder.Packet::new)
                .encoder(CreditsBuilder.Packet::encode)
                .consumerMainThread(CreditsBuilder.Packet::handle)
            .add();

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::gatherData);

        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        
    }

    private void gatherData(GatherDataEvent event) {
        // The particle data provider is added only when this data run includes client output. It
        // is given REG and MODID.
        event.getGenerator().addProvider(event.includeClient(),
            new AtomParticleDataProvider(
                event.getGenerator().getPackOutput(),
                event.getExistingFileHelper(),
                MODID,
                REG
            )
        );
    }

    /**
     * For example, ofAtom("textures/vfx/atom.png") gives atom:textures/vfx/atom.png, which is how
     * CreditsTest locates its image.
     */
    public static ResourceLocation ofAtom(String path) {
        return new ResourceLocation(MODID, path);
    }

    public static Logger getLogger() { return LOGGER; }
}
