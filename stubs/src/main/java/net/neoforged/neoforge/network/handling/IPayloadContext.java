// Stand-in for NeoForge's IPayloadContext: what a payload handler learns about its delivery, so the mod can run here.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server side, the local player on the client side. */
    Player player();
}
