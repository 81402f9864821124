package eu.dradavel.messagesapi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder with the plug-in's classes, as the server loads its jar.
 */
abstract class ServerTest {

    @TempDir
    Path dir;

    Server start() throws Exception {
        Server server = new Server(dir.toFile());
        server.load(new File("target/classes"));
        return server;
    }

    Path file(String name) {
        return dir.resolve("plugins/MessagesAPI/" + name);
    }

    String read(String name) throws Exception {
        return Files.readString(file(name));
    }

    void write(String name, String text) throws Exception {
        Files.createDirectories(file(name).getParent());
        Files.writeString(file(name), text);
    }

    /**
     * The last message the player was sent, without colour codes.
     */
    static String last(Player player) {
        List<String> received = player.getReceivedMessages();
        return received.get(received.size() - 1).replaceAll("\u00a7.", "");
    }
}
