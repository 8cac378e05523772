package net.pellano.creeperconduct;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/** Schedules delayed, staggered restoration of explosion-destroyed blocks. */
public final class CraterHealer {

    /** Location and full block state captured before an explosion empties the crater. */
    public record Snapshot(Location location, BlockState state) {
    }

    private final CreeperConductPlugin plugin;

    public CraterHealer(CreeperConductPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Starts healing for the given crater snapshot: after the configured delay, blocks are
     * restored in batches each period, bottom-up, instead of popping back instantly.
     *
     * <p>Snapshots are grouped by chunk and each chunk's queue is drained by its own
     * location-bound task; every block is placed explicitly at its own position.
     */
    public void scheduleHeal(List<Snapshot> snapshots) {
        if (snapshots.isEmpty()) {
            return;
        }
        PluginSettings settings = plugin.settings();
        // At least one tick, so even a zero delay runs after the explosion has emptied the crater.
        // A 30 s delay gives 600 ticks.
        long delayTicks = Math.max(1L, settings.healDelaySeconds * 20L);
        // Settings are read once here, so a later reload does not change heals that are already
        // scheduled.
        long periodTicks = settings.healRestorePeriodTicks;
        int batchSize = settings.healRestoreBatchSize;

        // One timer per chunk, bound to that chunk's location, so on region-threaded servers each
        // task only touches blocks its own thread owns.
        for (List<Snapshot> chunkSnapshots : bucketByChunk(snapshots).values()) {
            // Ascending Y, so lower blocks return before whatever rests on them.
            Deque<Snapshot> queue = new ArrayDeque<>(chunkSnapshots.stream()
                    .sorted(Comparator.comparingInt(s -> s.location().getBlockY()))
                    .toList());
            Location anchor = chunkSnapshots.get(0).location();
            plugin.foliaLib().getScheduler().runAtLocationTimer(anchor, task -> {
                // Example: 100 blocks with batch 16 and period 2 take seven runs, the last at
                // delay + 12 ticks.
                for (int i = 0; i < batchSize && !queue.isEmpty(); i++) {
                    restore(queue.poll());
                }
                if (queue.isEmpty()) {
                    task.cancel();
                }
            }, delayTicks, periodTicks);
        }
    }

    private static Map<Long, List<Snapshot>> bucketByChunk(List<Snapshot> snapshots) {
        Map<Long, List<Snapshot>> byChunk = new HashMap<>();
        for (Snapshot snapshot : snapshots) {
            Location loc = snapshot.location();
            // Chunk X goes in the high 32 bits and chunk Z in the low 32, so block (35, -1) gives
            // chunk (2, -1) and key 0x2FFFFFFFF. The key has no world part, so all snapshots must
            // share a world, as one explosion's blocks do.
            long key = ((long) (loc.getBlockX() >> 4) << 32) ^ (loc.getBlockZ() >> 4 & 0xFFFFFFFFL);
            byChunk.computeIfAbsent(key, k -> new ArrayList<>()).add(snapshot);
        }
        return byChunk;
    }

    private void restore(Snapshot snapshot) {
        Block block = snapshot.location().getBlock();
        // Anything placed in the space during the delay is kept, not overwritten.
        if (!block.getType().isAir()) {
            return; // something already refilled this space
        }
        // Placed without physics; bottom-up order means supports are restored first.
        snapshot.state().update(true, false);
    }
}
