/*
 * Acts only on creeper explosions, and only in worlds where the settings apply. Priming rescales
 * the blast radius. The explode event prunes the block list by protected material and Y range,
 * then snapshots the remaining blocks for the crater healer and zeroes the drop yield. The damage
 * event cancels or scales creeper damage, using separate multipliers for players and for every
 * other entity. Each handler reads plugin.settings() afresh, so a reload changes behaviour from
 * the next event on.
 */
package net.pellano.creeperconduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

/**
 * Tweaks <em>creeper</em> explosions only — other entities' blasts are never touched:
 * scales power, filters the block list, scales player/mob damage, and schedules
 * crater healing.
 */
public final class CreeperExplosionListener implements Listener {

    /** Ceiling on the final radius, as a multiple of the original explosion radius. */
    public static final double MAX_RADIUS_MULTIPLIER = 4.0;

    private final CreeperConductPlugin plugin;

    public CreeperExplosionListener(CreeperConductPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)) {
            return;
        }
        PluginSettings settings = plugin.settings();
        if (!settings.appliesTo(creeper.getWorld()) || !settings.radiusEnabled) {
            return;
        }

        // Worked example: base 3 with multiplier 2 gives 6, a normal cap of 5 lowers it to 5, and
        // the ceiling of 3×4=12 leaves 5. With multiplier 5 and no cap, 15 is cut to 12.
        double base = event.getRadius();
        double radius = base * settings.radiusMultiplier;
        if (!Double.isFinite(radius) || radius < 0) {
            radius = 0; // NaN/infinite config values must never reach the explosion
        }
        double cap = creeper.isPowered() ? settings.radiusMaxCharged : settings.radiusMaxNormal;
        // A cap of 0, which is the config default, means no configured cap.
        if (cap > 0 && radius > cap) {
            radius = cap;
        }
        // The fixed ceiling applies even when both configured caps are off, so the radius never
        // exceeds four times the original.
        radius = Math.min(radius, base * MAX_RADIUS_MULTIPLIER);

        event.setRadius((float) radius);
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)) {
            return;
        }
        PluginSettings settings = plugin.settings();
        if (!settings.appliesTo(creeper.getWorld())) {
            return;
        }

        if (!settings.breakBlocks) {
            // Block breaking is off: leave the terrain untouched.
            event.blockList().clear();
            return;
        }

        // An explicit iterator is used so entries can be removed from the event's list while
        // walking it.
        Iterator<Block> it = event.blockList().iterator();
        while (it.hasNext()) {
            Block block = it.next();
            // The continue keeps a protected block from reaching the Y check, which could
            // otherwise call remove a second time on the same element.
            if (settings.protectedBlocksEnabled && settings.protectedMaterials.contains(block.getType())) {
                it.remove();
                continue;
            }
            // Both bounds are inclusive, so a block exactly at minY or maxY stays in the list.
            if (settings.yGatingEnabled && (block.getY() < settings.minY || block.getY() > settings.maxY)) {
                it.remove();
            }
        }

        // Snapshots are taken after filtering, so protected and out-of-range blocks, which the
        // explosion no longer destroys, are never queued for healing. The states are captured
        // here, while the listed blocks are still intact.
        if (settings.healEnabled && !event.blockList().isEmpty()) {
            List<CraterHealer.Snapshot> snapshots = new ArrayList<>(event.blockList().size());
            for (Block block : event.blockList()) {
                snapshots.add(new CraterHealer.Snapshot(block.getLocation(), block.getState()));
            }
            // Healed craters drop nothing, since the blocks come back.
            event.setYield(0f);
            plugin.healer().scheduleHeal(snapshots);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Creeper creeper)) {
            return;
        }
        PluginSettings settings = plugin.settings();
        if (!settings.appliesTo(creeper.getWorld())) {
            return;
        }
        if (!settings.entityDamageEnabled) {
            // Entity damage is off: cancel outright.
            event.setCancelled(true);
            return;
        }
        // Any entity that is not a player uses the mob multiplier.
        boolean player = event.getEntity() instanceof Player;
        double multiplier = player ? settings.playerDamageMultiplier : settings.mobDamageMultiplier;
        // Multipliers are validated as non-negative when loaded, so this branch only fires for
        // exactly 0.
        if (multiplier <= 0) {
            // A zero multiplier means no damage at all: cancel the event.
            event.setCancelled(true);
        } else if (multiplier != 1.0) {
            // A multiplier of 1.0 skips this line and leaves the damage unchanged. For example, 6
            // damage with a 0.5 multiplier becomes 3.
            event.setDamage(event.getDamage() * multiplier);
        }
    }
}
