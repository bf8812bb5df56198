/*
 * Bootstraps the mod. onInitialize only logs, while beforeGameStart runs three steps in a fixed
 * order. First the TOML config is loaded and four of its values are copied into static Global
 * fields that commands read later. Then the database schema is created from a bundled SQL script
 * if the database file is missing. Finally each command registry is handed to CommandManager. Any
 * failure in the database step is rethrown unchecked, which stops beforeGameStart before any
 * command is registered.
 */
package net.lannebex.essentials;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Statement;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.net.command.CommandManager;
import net.lannebex.essentials.command.Broadcast;
import net.lannebex.essentials.command.BroadcastWorld;
import net.lannebex.essentials.command.GamemodeAdventure;
import net.lannebex.essentials.command.GamemodeCreative;
import net.lannebex.essentials.command.GamemodeSpectator;
import net.lannebex.essentials.command.GamemodeSurvival;
import net.lannebex.essentials.command.Kickall;
import net.lannebex.essentials.command.Socialspy;
import net.lannebex.essentials.command.Suicide;
import net.lannebex.essentials.config.category.Global;
import net.lannebex.essentials.util.DB;
import net.lannebex.essentials.util.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import turniplabs.halplibe.util.GameStartEntrypoint;
import turniplabs.halplibe.util.RecipeEntrypoint;

public class Essentials implements ModInitializer, RecipeEntrypoint, GameStartEntrypoint {
    public static final String MOD_ID = "essentials";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("essentials initialized.");
    }

    @Override
    public void onRecipesReady() {

    }

    @Override
    public void initNamespaces() {

    }

    @Override
    public void beforeGameStart() {
        // Loading config first means the Global settings are in place before any command object
        // exists.
        config();
        db();
        registerCommands();
    }

    @Override
    public void afterGameStart() {

    }

    public void db() {
        try {
            // The schema script runs only on a start that finds no database file. Because the file
            // is created before the script runs, a later start sees the file and does not run the
            // script again, even if this run failed partway.
            if (!Files.primaryDB.exists()) {
                Files.primaryDB.createNewFile();
                // The statement and the script are closed once the script has run or failed.
                try (Statement stmt = DB.conn.createStatement();
                     InputStream in = Essentials.class.getClassLoader().getResourceAsStream("primary.sql")) {
                    // getResourceAsStream yields null for a missing resource; the exception thrown
                    // here is wrapped once more by the catch below.
                    if (in == null) {
                        throw new RuntimeException("Could not find primary.sql in resources.");
                    }

                    // The whole script is read into one string, with lines joined by newlines,
                    // before it is split into statements.
                    String sql = new BufferedReader(new InputStreamReader(in))
                            .lines()
                            .collect(Collectors.joining("\n"));

                    // Execute statements separated by semicolons
                    for (String statement : sql.split(";")) {
                        // Pieces that trim to nothing are skipped. For example, "CREATE TABLE
                        // a(x);\n" splits into "CREATE TABLE a(x)" and "\n", and only the first is
                        // executed.
                        statement = statement.trim();
                        if (!statement.isEmpty()) {
                            stmt.execute(statement);
                        }
                    }
                }

                LOGGER.info("Database schema loaded successfully.");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void config() {
        if (!Files.configFolder.exists()) {
            Files.configFolder.mkdir();
        }

        // defaultResource copies the bundled default file when essentials/config.toml is absent,
        // so a first start reads the default values.
        CommentedFileConfig config = CommentedFileConfig
                .builder("essentials/config.toml")
                .defaultResource("/config/defaultConfig.toml")
                .autosave()
                .sync()
                .build();
        config.load();

        // get returns whatever type the parsed TOML holds, assigned to the Global field. A key
        // that is absent from the file yields null.
        Global.kickallOps = config.get("global.kickall-ops");
        Global.allowWorldInBroadcastworld = config.get("global.allow-world-in-broadcastworld");
        Global.socialspyMessages = config.get("global.socialspy-messages");
        Global.socialspyUsesDisplaynames = config.get("global.socialspy-uses-displaynames");

        // The values were copied out before closing, so edits to the file take effect only on the
        // next start.
        config.close();
    }

    public void registerCommands() {
        CommandManager.registerCommand(new Broadcast());
        CommandManager.registerCommand(new Suicide());
        CommandManager.registerCommand(new Kickall());
        CommandManager.registerCommand(new Socialspy());
        CommandManager.registerCommand(new GamemodeCreative());
        CommandManager.registerCommand(new GamemodeSurvival());
        CommandManager.registerCommand(new GamemodeAdventure());
        CommandManager.registerCommand(new GamemodeSpectator());
        CommandManager.registerCommand(new BroadcastWorld());
    }
}
