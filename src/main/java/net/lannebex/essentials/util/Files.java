/*
 * Holds the essentials folder and the database file inside it, as paths relative to the working
 * directory.
 */
package net.lannebex.essentials.util;

import java.io.File;

public class Files {
    public static final File configFolder = new File("essentials");
    public static final File primaryDB = new File("essentials/primary.db");
}
