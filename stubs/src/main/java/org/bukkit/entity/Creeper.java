// Stand-in for Bukkit's Creeper; explode() plays the game's part.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.PluginManager;

public final class Creeper extends Entity {
    private final boolean powered;

    public Creeper(Location location, boolean powered) {
        super(location);
        this.powered = powered;
    }

    public boolean isPowered() { return powered; }

    /** Returns the final radius, 0 if cancelled. */
    public float explode() {
        getWorld().entities.remove(this);
        PluginManager events = getWorld().server.getPluginManager();
        ExplosionPrimeEvent prime = events.callEvent(new ExplosionPrimeEvent(this, powered ? 6 : 3));
        if (prime.isCancelled()) {
            return 0;
        }
        float r = prime.getRadius();
        Location c = getLocation();
        EntityExplodeEvent explode = new EntityExplodeEvent(this);
        for (int x = -(int) r; x <= r; x++) {
            for (int y = -(int) r; y <= r; y++) {
                for (int z = -(int) r; z <= r; z++) {
                    Block block = new Block(getWorld(), c.getBlockX() + x, c.getBlockY() + y, c.getBlockZ() + z);
                    // Every non-air block in the sphere is listed, bedrock included; in the game,
                    // blast resistance spares some blocks.
                    if (x * x + y * y + z * z <= r * r && !block.getType().isAir()) {
                        explode.blockList().add(block);
                    }
                }
            }
        }
        if (!events.callEvent(explode).isCancelled()) {
            explode.blockList().forEach(block -> block.setType(Material.AIR));
            getWorld().drops += Math.round(explode.getYield() * explode.blockList().size());
        }
        for (Entity entity : List.copyOf(getWorld().entities)) {
            double distance = entity.getLocation().distance(c);
            if (distance < 2 * r) {
                EntityDamageByEntityEvent hit = events.callEvent(new EntityDamageByEntityEvent(this, entity, 4 * r - 2 * distance));
                if (!hit.isCancelled()) {
                    entity.health -= hit.getDamage();
                }
            }
        }
        return r;
    }
}
