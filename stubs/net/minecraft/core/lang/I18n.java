// Stand-in for the game: translations from the server's lang/en_US.lang.
package net.minecraft.core.lang;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class I18n {
    private static final I18n INSTANCE = new I18n();
    private final Properties keys = new Properties();

    private I18n() {
        try (InputStreamReader in = new InputStreamReader(I18n.class.getResourceAsStream("/lang/en_US.lang"), StandardCharsets.UTF_8)) {
            keys.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static I18n getInstance() {
        return INSTANCE;
    }

    public String translateKeyAndFormat(String key, Object... args) {
        return String.format(keys.getProperty(key, key), args);
    }
}
