// Stand-in for Forge's FMLJavaModLoadingContext (Forge is not served here): the mod bus of the mod being loaded.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modEventBus;

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modEventBus; }

    /** Set by the loader before it constructs the mod. */
    public void setModEventBus(IEventBus bus) { this.modEventBus = bus; }
}
