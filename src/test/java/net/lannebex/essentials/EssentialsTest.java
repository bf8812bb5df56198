/*
 * Runs end-to-end checks of the essentials mod by starting a separate Java process with
 * net.fabricmc.loader.Loader as main class, inside a fresh temporary folder per test. The process
 * gets a script of console lines, and its merged output is compared line by line. In the script,
 * "join" lines add players, "Name: /cmd" types a command as that player, and a bare "/cmd" types
 * it at the console. The config.toml and primary.db files the server writes stay in the folder
 * between run calls of one test, which the restart and setting tests rely on.
 */
package net.lannebex.essentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Starts the stand-in server through its loader in a working folder, types lines at its console and reads what it prints. */
class EssentialsTest {
    /**
     * The assertions treat Alice and Bob as operators, Bob as having display name Bobby, and Carl
     * as a non-operator who is the only player in the nether world.
     */
    private static final String PLAYERS = "join Alice op\njoin Bob op nick=Bobby\njoin Carl nether\n";

    /**
     * JUnit gives each test method its own folder, so files carry over between run calls inside
     * one test but never between tests.
     */
    @TempDir
    Path dir;

    private List<String> run(String lines) throws Exception {
        // Uses the same JRE's java binary and prefers Surefire's surefire.test.class.path property
        // over java.class.path, so the child process sees the test and mod classes; stderr is
        // merged so log lines appear in the captured output.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "net.fabricmc.loader.Loader")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // The whole script is written up front and then stdin is closed, so input lines can't
        // react to earlier output.
        try (Writer console = new OutputStreamWriter(server.getOutputStream())) {
            console.write(lines);
        }
        // Reading all output before waitFor keeps the pipe drained; readAllBytes returns only once
        // the process closes its output, and bytes are decoded with the platform default charset.
        List<String> out = new String(server.getInputStream().readAllBytes()).lines().toList();
        // Any nonzero exit code fails the test, with the full output as the message.
        assertEquals(0, server.waitFor(), String.join("\n", out));
        return out;
    }

    /**
     * Needs a config written by an earlier run, or readString throws; key is used as a regex and
     * \w+ matches only a bare word, so "kickall-ops = false" becomes "kickall-ops = true", while
     * quoted or multi-word values are left unchanged.
     */
    private void setConfig(String key, String value) throws Exception {
        Path config = dir.resolve("essentials/config.toml");
        Files.writeString(config, Files.readString(config).replaceAll(key + " = \\w+", key + " = " + value));
    }

    /**
     * Matches whole lines exactly, not substrings, so prefixes like "[Bob] " must be part of each
     * expected line.
     */
    private static void assertHas(List<String> out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), line + " missing from:\n" + String.join("\n", out));
        }
    }

    private static void assertLacks(List<String> out, String... lines) {
        for (String line : lines) {
            assertFalse(out.contains(line), line + " unexpected in:\n" + String.join("\n", out));
        }
    }

    @Test
    void startWritesConfigAndSchemaThenAnswers() throws Exception {
        // Only the console can run /bc here, and Carl is checked as a receiver of the broadcast.
        List<String> out = run(PLAYERS + "/bc up\n");
        assertHas(out, "[main] INFO essentials - essentials initialized.", "[main] INFO essentials - Database schema loaded successfully.",
                "[Carl] [Broadcast] up");
        assertTrue(Files.readString(dir.resolve("essentials/config.toml")).contains("kickall-ops = false"));
        // Opens the database the server left behind through the SQLite JDBC driver and looks for
        // the user_settings table in sqlite_master.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir.toFile(), "essentials/primary.db"))) {
            assertTrue(db.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE name = 'user_settings'").next());
        }
    }

    @Test
    void broadcastReachesEveryPlayer() throws Exception {
        // The second line gives the alias no message, and the expected reply shows the command
        // needs one.
        List<String> out = run(PLAYERS + "Alice: /ebc hello there\nAlice: /broadcast\n");
        assertHas(out, "[Alice] [Broadcast] hello there", "[Bob] [Broadcast] hello there", "[Carl] [Broadcast] hello there",
                "[Alice] Unknown or incomplete command: broadcast");
    }

    @Test
    void broadcastworldReachesOnlyThatWorld() throws Exception {
        // Carl is the only player in the nether world, so Alice must not receive the world
        // broadcast; an unknown world name is reported to the console.
        List<String> out = run(PLAYERS + "/shoutworld nether deep down\n/bcw moon hi\n");
        assertHas(out, "[Carl] [Broadcast] deep down", "[console] Unknown world: moon");
        assertLacks(out, "[Alice] [Broadcast] deep down");
    }

    @Test
    void everyCommandButMessageIsForOperatorsAndConsole() throws Exception {
        // Carl is not an operator, so each command listed below is expected to be answered as
        // unknown, while /msg still delivers.
        List<String> out = run(PLAYERS + "Carl: /bc x\nCarl: /bcw nether x\nCarl: /kickall\nCarl: /suicide\nCarl: /gmc\n"
                + "Carl: /survival\nCarl: /adventure\nCarl: /spectator\nCarl: /socialspy\nCarl: /msg Alice hi\n");
        for (String command : List.of("bc", "bcw", "kickall", "suicide", "gmc", "survival", "adventure", "spectator", "socialspy")) {
            assertHas(out, "[Carl] Unknown command: " + command);
        }
        assertHas(out, "[Alice] Carl whispers to you: hi");
        assertLacks(out, "[Carl] [Broadcast] x", "Alice was kicked: Kicked by Admin", "Carl died", "Carl is now in creative mode");
    }

    @Test
    void kickallKeepsOperatorsAndTypist() throws Exception {
        // With kickall-ops at its default of false, only Carl is kicked; the later broadcast shows
        // that Bob stayed and Carl is gone.
        List<String> out = run(PLAYERS + "Alice: /ekickall\nAlice: /bc after\n");
        assertHas(out, "Carl was kicked: Kicked by Admin", "[Alice] Kicked all players from server.", "[Bob] [Broadcast] after");
        assertLacks(out, "[Carl] [Broadcast] after", "Bob was kicked: Kicked by Admin", "Alice was kicked: Kicked by Admin");
    }

    @Test
    void kickallOpsSettingIsReadAtTheNextStart() throws Exception {
        // The first run writes the default config that setConfig needs; the changed value only
        // counts once the second run starts.
        run("");
        setConfig("kickall-ops", "true");
        List<String> out = run(PLAYERS + "/kickall server closing\n");
        assertHas(out, "Alice was kicked: server closing", "Bob was kicked: server closing", "Carl was kicked: server closing",
                "[console] Kicked all players from server.");
    }

    @Test
    void suicideAnnouncesAndKills() throws Exception {
        // The announcement uses Bob's display name, the death line his user name; the console
        // can't use the command.
        List<String> out = run(PLAYERS + "Bob: /esuicide\n/suicide\n");
        assertHas(out, "[Bob] Goodbye cruel world...", "[Alice] Player Bobby took their own life.", "[Carl] Player Bobby took their own life.", "Bob died",
                "[console] Only a player can run this command.");
    }

    @ParameterizedTest
    @CsvSource({"ecreative, creative", "gms, survival", "eadventure, adventure", "spec, spectator"})
    void gamemodeSetsTypistOrNamedPlayer(String alias, String mode) throws Exception {
        // Covers four cases per alias: the typing player, a named player, the console without a
        // name, and a name that matches no online player.
        List<String> out = run(PLAYERS + "Bob: /" + alias + "\nAlice: /" + alias + " Carl\n/" + alias + "\n/" + alias + " Nobody\n");
        assertHas(out, "Bob is now in " + mode + " mode", "[Bob] Set game mode " + mode + " for Bobby.",
                "Carl is now in " + mode + " mode", "[Alice] Set game mode " + mode + " for Carl.",
                "[console] Only a player can run this without a user.", "[console] No player found.");
    }

    @Test
    void socialspyTogglesAndSetsAndKeepsAcrossRestart() throws Exception {
        // Each "/socialspy Bob" toggles the setting and "on" or "off" sets it, so Bob goes from
        // enabled to disabled to enabled twice, once by Alice and once from the console.
        List<String> out = run(PLAYERS + "Alice: /socialspy\nAlice: /socialspy Bob\nAlice: /socialspy Bob on\nAlice: /esocialspy Carl off\n"
                + "/socialspy Bob\n/socialspy Bob on\n/socialspy\n/socialspy Nobody off\n");
        assertHas(out, "[Alice] SocialSpy for Alice: disabled", "[Alice] SocialSpy for Bobby: disabled",
                "[Alice] SocialSpy for Bobby: enabled", "[Alice] SocialSpy for Carl: disabled", "[console] SocialSpy for Bobby: disabled",
                "[console] SocialSpy for Bobby: enabled", "[console] Only a player can run this without a user.", "[console] No player found.");
        // The second start reads the same database, so Alice's and Carl's settings from the first
        // run decide these toggles.
        out = run(PLAYERS + "Alice: /socialspy\nAlice: /socialspy Carl\n");
        // The schema message is expected only on the start that creates the database.
        assertLacks(out, "[main] INFO essentials - Database schema loaded successfully.");
        assertHas(out, "[Alice] SocialSpy for Alice: enabled", "[Alice] SocialSpy for Carl: enabled");
    }

    @Test
    void messageReachesTargetsAndSpyingOperators() throws Exception {
        // Carl is not an operator and so gets no spy copy of his own whisper, while Alice and Bob
        // do.
        List<String> out = run(PLAYERS + "Carl: /whisper Bob psst\n/msg Bob from console\n");
        assertHas(out, "[Carl] You whisper to Bobby: psst", "[Bob] Carl whispers to you: psst",
                "[Alice] [Carl -> Bobby] psst", "[Bob] [Carl -> Bobby] psst");
        assertLacks(out, "[Carl] [Carl -> Bobby] psst");
        // No printed line may contain the console's text at all, whether as a delivered message or
        // as a spy copy.
        assertFalse(out.stream().anyMatch(line -> line.contains("from console")), String.join("\n", out));
    }

    @Test
    void messageCopyFollowsFlagAndSettings() throws Exception {
        // Alice turns her own copies off first, so @a whispers reach her but her copy doesn't; Bob
        // gets one copy per target, Carl included.
        List<String> out = run(PLAYERS + "Alice: /socialspy Alice off\nCarl: /tell @a hi\n");
        assertHas(out, "[Bob] [Carl -> Alice] hi", "[Bob] [Carl -> Carl] hi", "[Alice] Carl whispers to you: hi");
        assertLacks(out, "[Alice] [Carl -> Alice] hi");
        // Without display names, the copy shows Bob instead of Bobby.
        setConfig("socialspy-uses-displaynames", "false");
        assertHas(run(PLAYERS + "Carl: /msg Bob hi\n"), "[Bob] [Carl -> Bob] hi");
        // With socialspy-messages off, the whisper is still delivered but no copy is printed under
        // either name.
        setConfig("socialspy-messages", "false");
        out = run(PLAYERS + "Carl: /msg Bob hi\n");
        assertHas(out, "[Bob] Carl whispers to you: hi");
        assertLacks(out, "[Bob] [Carl -> Bob] hi", "[Bob] [Carl -> Bobby] hi");
    }
}
