// Stand-in for Minecraft's EntityDataSerializers: only what this mod calls, so it can run here.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(ByteBufCodecs.BYTE);

    private EntityDataSerializers() {}
}
