// Stand-in for Fabric API's ClientPlayConnectionEvents: fired by the host when the player leaves a world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ClientPlayConnectionEvents() {}

    @FunctionalInterface
    public interface Disconnect {
        /** {@code handler} is the game's connection handler, which has no stand-in; the host passes null. */
        void onPlayDisconnect(Object handler, Minecraft client);
    }
}
