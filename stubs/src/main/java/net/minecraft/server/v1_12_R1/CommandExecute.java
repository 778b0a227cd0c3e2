// Stand-in for the game server's class of the same name.
package net.minecraft.server.v1_12_R1;

public abstract class CommandExecute {
}
