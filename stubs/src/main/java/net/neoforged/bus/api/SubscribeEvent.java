// Stand-in for NeoForge 21.1: marks a method IEventBus.register should subscribe by its parameter type.
package net.neoforged.bus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
public @interface SubscribeEvent {}
