// Stand-in for Minecraft 1.21.1: the server's world (the host makes one and gives it the client's copy as its mirror).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false); }
}
