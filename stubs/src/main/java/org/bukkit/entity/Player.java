package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: not the real API, only the members this project calls. The UUID
 * comes from the name as on an offline-mode server; permissions are granted to ops only.
 */
public class Player implements CommandSender {

    private final String name;
    private final Set<String> ops;
    private final List<String> received = new ArrayList<>();

    public Player(String name, Set<String> ops) {
        this.name = name;
        this.ops = ops;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPermission(String node) {
        return ops.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        received.add(message);
    }

    /**
     * Every message this player was sent so far.
     */
    public List<String> getReceivedMessages() {
        return received;
    }
}
