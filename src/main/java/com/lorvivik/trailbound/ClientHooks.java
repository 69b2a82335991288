/*
 * Static indirection for opening the blaze screen; opener stays a no-op until client setup
 * replaces it.
 */
package com.lorvivik.trailbound;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;

public final class ClientHooks {
    public static Consumer<InteractionHand> opener = hand -> {};

    public static void open(InteractionHand hand) {
        opener.accept(hand);
    }

    private ClientHooks() {
    }
}
