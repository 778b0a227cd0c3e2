// Stand-in for the server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Holds no item, unlike the API's event, which also offers getItem.
 */
public class EntityPickupItemEvent {
    private final Entity entity;

    public EntityPickupItemEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
