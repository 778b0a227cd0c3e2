// Stand-in for the server's API: any entity, such as a mob.
package org.bukkit.entity;

public class Entity {
    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
