// Stand-in for Minecraft's ServerPlayer: only what this mod calls, so it can run here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player on the server, with the payloads sent to their client. */
public class ServerPlayer extends Player {
    /** Every payload sent to this player, in order. */
    public final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void resetLastActionTime() {}

    /** Switches game mode and sets the abilities that come with it; false if unchanged. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        var a = getAbilities();
        a.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.flying = mode == GameType.SPECTATOR || (a.flying && a.mayfly);
        a.mayBuild = !mode.isBlockPlacingRestricted();
        return true;
    }
}
