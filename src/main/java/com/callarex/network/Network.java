/*
 * Registers all ten custom payloads with their codecs and handlers: four client-to-server requests
 * whose handlers act for the sending player, and six server-to-client effect payloads forwarded to
 * the matching method on Sides.client. register is meant to be called with the registration event,
 * which supplies the registrar.
 */
package com.callarex.network;

import com.callarex.Sides;
import com.callarex.item.BayonetCharge;
import com.callarex.item.BombItem;
import com.callarex.item.GunItem;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Network {

    private Network() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("4");

        // Server-bound handlers act only when the context player is a ServerPlayer and otherwise
        // do nothing. The payloads carry no item data, only a key state or a target id, so each
        // handler works from the sending player.
        r.playToServer(ReloadPayload.TYPE, ReloadPayload.STREAM_CODEC, (payload, ctx) -> {
            if (ctx.player() instanceof ServerPlayer sp) GunItem.handleReloadKey(sp);
        });
        r.playToServer(ShootPayload.TYPE, ShootPayload.STREAM_CODEC, (payload, ctx) -> {
            if (ctx.player() instanceof ServerPlayer sp) GunItem.handleShoot(sp, payload.fanning());
        });
        r.playToServer(MeleePayload.TYPE, MeleePayload.STREAM_CODEC, (payload, ctx) -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                if (payload.charge()) BayonetCharge.start(sp);
                else GunItem.handleMelee(sp, payload.target());
            }
        });
        r.playToServer(ThrowPayload.TYPE, ThrowPayload.STREAM_CODEC, (payload, ctx) -> {
            if (ctx.player() instanceof ServerPlayer sp) BombItem.handleQuickThrow(sp);
        });

        // Client-bound handlers go straight to Sides.client, one method per payload type.
        r.playToClient(ShotFxPayload.TYPE, ShotFxPayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.remoteShot(payload));

        r.playToClient(BulletHolePayload.TYPE, BulletHolePayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.bulletHole(payload));

        r.playToClient(HitMarkerPayload.TYPE, HitMarkerPayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.hitMarker(payload));

        r.playToClient(ImpactPayload.TYPE, ImpactPayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.impact(payload));

        r.playToClient(EchoPayload.TYPE, EchoPayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.echo(payload));

        r.playToClient(ExplosionFxPayload.TYPE, ExplosionFxPayload.STREAM_CODEC,
                (payload, ctx) -> Sides.client.explosion(payload));
    }
}
