// Stand-in for the server's API: a player, who prints what it is sent.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private int level;
    private float exp;
    private Player killer;

    public Player(String name) {
        super(name);
    }

    /**
     * Prints to standard output with a "to <name>: " prefix instead of messaging a client.
     */
    public void sendMessage(String message) {
        System.out.println("to " + getName() + ": " + message);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
