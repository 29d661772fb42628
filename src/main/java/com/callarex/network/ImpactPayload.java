/*
 * Describes an impact on an entity and broadcasts it to nearby players for client effects. kindOf
 * maps an entity to one of the material constants, the flag constants are OR-ed into the flags
 * field, and send packs position, direction, kind, amount and flags into a payload that the
 * hand-written codec writes field by field. send does nothing off the server.
 */
package com.callarex.network;

import com.callarex.CallaRex;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Impact effect on a hit entity: position, direction, material kind, amount and flags.
 */
public record ImpactPayload(float x, float y, float z,
                            float dx, float dy, float dz,
                            int kind, float amount, int flags) implements CustomPacketPayload {

    public static final Type<ImpactPayload> TYPE =
            new Type<>(CallaRex.rl("impact"));

    /**
     * decode must read exactly the order encode writes: six floats, a varint kind, a float amount,
     * then a varint flags. Java evaluates constructor arguments left to right, which keeps the
     * reads in that order.
     */
    public static final StreamCodec<ByteBuf, ImpactPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ImpactPayload decode(ByteBuf b) {
                    return new ImpactPayload(
                            b.readFloat(), b.readFloat(), b.readFloat(),
                            b.readFloat(), b.readFloat(), b.readFloat(),
                            ByteBufCodecs.VAR_INT.decode(b), b.readFloat(),
                            ByteBufCodecs.VAR_INT.decode(b));
                }

                @Override
                public void encode(ByteBuf b, ImpactPayload p) {
                    b.writeFloat(p.x); b.writeFloat(p.y); b.writeFloat(p.z);
                    b.writeFloat(p.dx); b.writeFloat(p.dy); b.writeFloat(p.dz);
                    // kind and flags go as varints, so the small values defined here take one byte
                    // each.
                    ByteBufCodecs.VAR_INT.encode(b, p.kind);
                    b.writeFloat(p.amount);
                    ByteBufCodecs.VAR_INT.encode(b, p.flags);
                }
            };

    /** What was hit. */
    public static final int FLESH  = 0;
    public static final int BONE   = 1;
    public static final int METAL  = 2;
    public static final int SLIME  = 3;
    public static final int THING  = 4;
    public static final int ROTTEN = 5;
    public static final int NONE   = 6;
    public static final int SNOW   = 7;
    public static final int MAGMA  = 8;

    /**
     * Checks run in order and the first match wins: MagmaCube must come before Slime because it is
     * a Slime subclass, and ArmorStand before the LivingEntity test because it is living and would
     * otherwise count as FLESH. For example a husk, a Zombie subclass, reaches the living branch
     * and gets ROTTEN, while a non-living entity such as a dropped item gets THING.
     */
    public static int kindOf(Entity e) {
        if (e.getType().is(EntityTypeTags.SKELETONS) || e instanceof WitherBoss) return BONE;
        // Iron golems and shulkers count as metal.
        if (e instanceof IronGolem || e instanceof Shulker)  return METAL;
        if (e instanceof SnowGolem)  return SNOW;
        if (e instanceof MagmaCube)  return MAGMA;
        if (e instanceof Slime)      return SLIME;
        if (e instanceof Blaze || e instanceof Breeze || e instanceof Vex || e instanceof Allay) return NONE;
        if (e instanceof ArmorStand) return THING;
        if (e instanceof LivingEntity) return (e instanceof Zombie || e instanceof Zoglin) ? ROTTEN : FLESH;
        return THING;
    }

    /** Flag bits. */
    public static final int F_BULLET = 0x1;
    /**
     * Each constant is its own bit, so flags combine with OR; F_BULLET | F_PELLET gives 0x3.
     */
    public static final int F_PELLET = 0x2;
    public static final int F_BLAST  = 0x4;
    public static final int F_FALL   = 0x8;

    public static void send(Entity target, Vec3 at,
                            Vec3 dir, int kind, float amount, int flags) {
        // On a client level there is no server to send from, so the call returns without sending;
        // the null argument means no player is excluded from the nearby broadcast.
        if (!(target.level() instanceof ServerLevel sl)) return;
        // Sent to players within 48 blocks of the impact point.
        PacketDistributor.sendToPlayersNear(sl, null, at.x, at.y, at.z, 48.0D,
                new ImpactPayload((float) at.x, (float) at.y, (float) at.z,
                        (float) dir.x, (float) dir.y, (float) dir.z,
                        kind, amount, flags));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
