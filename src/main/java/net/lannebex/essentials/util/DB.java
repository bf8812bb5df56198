/*
 * Keeps one SQLite connection, opened when the class first loads, and reads and writes each user's
 * socialspy flag in the user_settings table, keyed by a UUID string. A user without a row counts
 * as enabled: the reader returns true, and each writer first inserts a row with TRUE before
 * updating it. SQL errors are rethrown as unchecked RuntimeException.
 */
package net.lannebex.essentials.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DB {
    /**
     * Shared by every method and not closed in this class; the path is relative to the working
     * directory and matches Files.primaryDB.
     */
    public static final Connection conn;

    static {
        try {
            conn = DriverManager.getConnection("jdbc:sqlite:essentials/primary.db");
        } catch (SQLException e) {
            // A failure here surfaces as an error during class initialisation, so any later use of
            // DB also fails.
            throw new RuntimeException(e);
        }
    }

    public static boolean getSocialSpyStatus(String uuid) {
        String sql = "SELECT socialspy_enabled FROM user_settings WHERE user_uuid = ?";
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            stmt.setString(1, uuid);
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getBoolean("socialspy_enabled");
                }
                // No row means the user never changed the setting, which is read as enabled to
                // match the TRUE default used on insert.
                return true;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean toggleSocialSpy(String uuid) {
        // The row must exist before the UPDATE can flip it. A new user is inserted with the
        // default, TRUE, and then flipped, so the first toggle returns false.
        String insert = "INSERT INTO user_settings (user_uuid, socialspy_enabled) VALUES (?, TRUE) ON CONFLICT (user_uuid) DO NOTHING";
        String update;
        // ON CONFLICT needs user_uuid to be unique in user_settings; with that, the insert does
        // nothing for an existing user.
        try (PreparedStatement stmt = conn.prepareStatement(insert)) {
            stmt.setObject(1, uuid);
            stmt.executeUpdate();

            update = "UPDATE user_settings SET socialspy_enabled = NOT socialspy_enabled WHERE user_uuid = ? RETURNING socialspy_enabled";
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The update reports its result through RETURNING, so it runs with executeQuery rather
        // than executeUpdate, and rs holds the flipped value.
        try (PreparedStatement stmt = conn.prepareStatement(update)) {
            stmt.setObject(1, uuid);

            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getBoolean("socialspy_enabled");
                }
                // Reached only if the update matched no row even though the insert ran first.
                throw new IllegalStateException("Failed to toggle socialspy for user: " + uuid);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the flag to TRUE; the prior insert makes the update match a row even for a new user,
     * whose inserted default is already TRUE.
     */
    public static void enableSocialSpy(String uuid) {
        String insert = "INSERT INTO user_settings (user_uuid, socialspy_enabled) VALUES (?, TRUE) ON CONFLICT (user_uuid) DO NOTHING";
        String update;
        try (PreparedStatement stmt = conn.prepareStatement(insert)) {
            stmt.setObject(1, uuid);
            stmt.executeUpdate();

            update = "UPDATE user_settings SET socialspy_enabled = TRUE WHERE user_uuid = ?";
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        try (PreparedStatement stmt = conn.prepareStatement(update)) {
            stmt.setObject(1, uuid);
            stmt.executeUpdate();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same insert-then-update order as enableSocialSpy, ending with the flag FALSE whether or not
     * the user had a row.
     */
    public static void disableSocialSpy(String uuid) {
        String insert = "INSERT INTO user_settings (user_uuid, socialspy_enabled) VALUES (?, TRUE) ON CONFLICT (user_uuid) DO NOTHING";
        String update;
        try (PreparedStatement stmt = conn.prepareStatement(insert)) {
            stmt.setObject(1, uuid);
            stmt.executeUpdate();

            update = "UPDATE user_settings SET socialspy_enabled = FALSE WHERE user_uuid = ?";
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        try (PreparedStatement stmt = conn.prepareStatement(update)) {
            stmt.setObject(1, uuid);
            stmt.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
