// Stand-in for FML's FMLEnvironment: the physical side, set by the stand-in loader, so the mod can run here.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /** Set by StandInLoader.load before the mod is constructed. */
    public static Dist dist;
}
