// Stand-in for NeoForge 21.1: the physical sides a subscriber can be limited to.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
