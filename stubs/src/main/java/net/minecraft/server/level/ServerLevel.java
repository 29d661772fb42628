// Stand-in for Minecraft's ServerLevel: only what this mod calls, so it can run here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The server's world: players and ticking. */
public class ServerLevel extends Level {
    /** Run after each tick; the joined client mirrors the world there. */
    public final List<Runnable> tickListeners = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() {
        return entities.values().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Entity getEntity(UUID uuid) {
        return entities.values().stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        return players().size();
    }

    /**
     * One tick: game time, then each entity's tick (old position saved, age counted), then the
     * removed entities are dropped.
     */
    public void tick() {
        setGameTime(getGameTime() + 1);
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
            if (e instanceof ServerPlayer p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        entities.values().removeIf(Entity::isRemoved);
        for (Runnable r : new ArrayList<>(tickListeners)) r.run();
    }
}
