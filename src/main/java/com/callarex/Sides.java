package com.callarex;

import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.network.BulletHolePayload;
import com.callarex.network.EchoPayload;
import com.callarex.network.ExplosionFxPayload;
import com.callarex.network.HitMarkerPayload;
import com.callarex.network.ImpactPayload;
import com.callarex.network.ShotFxPayload;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

/**
 * Bridge between common code and client-only code. Common code calls these
 * methods; the default stub does nothing, and the client can replace
 * {@link #client} with a real implementation.
 */
public final class Sides {

    private Sides() {}

    /** Methods implemented by the client. Default implementations are no-ops. */
    public interface ClientCallbacks {
        /**
         * Every method needs a default body. The stub below is an empty anonymous class, so an
         * abstract method would stop it compiling, and a dedicated server keeps that stub.
         */
        default void localShot(Player shooter, Gun gun, Ammo ammo, InteractionHand hand) {}

        default void emptyClick(Player shooter, Gun gun) {}

        /**
         * localShot and emptyClick take the shooter directly; the remaining methods each handle
         * one network payload.
         */
        default void bulletHole(BulletHolePayload p) {}

        default void hitMarker(HitMarkerPayload p) {}

        default void impact(ImpactPayload p) {}

        default void echo(EchoPayload p) {}

        default void remoteShot(ShotFxPayload p) {}

        default void explosion(ExplosionFxPayload p) {}
    }

    /**
     * Client callbacks in use; a no-op stub until the client replaces it.
     */
    public static ClientCallbacks client = new ClientCallbacks() {};
}
