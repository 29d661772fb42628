// Stand-in for NeoForge's InputEvent: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /** Posted when the attack, use or pick-block key triggers an interaction. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping keyMapping;
        private final InteractionHand hand;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public InteractionHand getHand() { return hand; }

        public boolean isAttack() { return keyMapping == Minecraft.getInstance().options.keyAttack; }

        public void setSwingHand(boolean value) {}
    }
}
