package com.callarex.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** Per-player rapid-fire heat for the revolver. Each trigger pull adds {@link #PER_SHOT}; the heat
 *  bleeds away on its own at {@link #DECAY_PER_SECOND}, so fast fire builds a widening spread that
 *  settles back once firing slows.
 *
 *  {@link #spread(float)} rises with heat, not with how many rounds are in the revolver. */
public final class Fanning {
    private Fanning() {
    }

    /** Heat added per trigger pull. */
    public static final float PER_SHOT = 1.0f;
    /** Heat lost per second. */
    public static final float DECAY_PER_SECOND = 0.8f;
    /** Upper bound on heat. */
    public static final float MAX = 10.0f;
    /** Below this heat there is no penalty at all. */
    public static final float PENALTY_FROM = 2.0f;
    public static final int COOLDOWN = 3;

    /** Degrees of spread cone for the given heat, from 1.4 up to at most 5. */
    public static float spread(float heat) {
        // The spread floor is at heat 1 because shot() reports the heat before its own bump. For
        // example, heat 1 gives 1.4 and heat 5 gives 3.6, and the 5-degree cap is reached near
        // heat 7.55.
        float over = Math.max(0.0f, heat - (PENALTY_FROM - PER_SHOT));
        return Math.min(5.0f, 1.4f + 0.55f * over);
    }

    /** 0..1 penalty ramp above {@link #PENALTY_FROM}. */
    public static float penalty(float heat) {
        // The penalty is 0 at heat 2 and reaches 1 at heat 7. For example, heat 4.5 gives 0.5.
        return Math.max(0.0f, Math.min(1.0f, (heat - PENALTY_FROM) / 5.0f));
    }

    // In-memory heat per player; cooled-off entries are pruned once the map grows past 256.
    private static final Map<UUID, State> HEAT = new HashMap<>();

    private static final class State {
        float heat;
        long tick;

        float at(long now) {
            // If game time is behind the stored tick, there is no decay rather than a gain.
            long dt = Math.max(0L, now - tick);
            // Heat drops by 0.04 per tick, so a full 10 drains in 250 ticks.
            return Math.max(0.0f, heat - dt * (DECAY_PER_SECOND / 20.0f)); // 20 ticks per second
        }
    }

    /** Heat right now (0 for a player who hasn't fired). */
    public static float heat(Player player) {
        State s = HEAT.get(player.getUUID());
        return s == null ? 0.0f : s.at(player.level().getGameTime());
    }

    /** Record one pull and return the heat before the bump, so a shot is not penalised for itself. */
    public static float shot(Player player) {
        long now = player.level().getGameTime();
        State s = HEAT.computeIfAbsent(player.getUUID(), k -> new State());
        float before = s.at(now); // decays continuously from the last touch
        s.heat = Math.min(MAX, before + PER_SHOT);
        s.tick = now;
        if (HEAT.size() > 256) {
            // Only fully cooled entries are removed. With over 256 players still warm, this scan
            // repeats on every shot.
            HEAT.entrySet().removeIf(e -> e.getValue().at(now) <= 0.0f);
        }
        return before;
    }
}
