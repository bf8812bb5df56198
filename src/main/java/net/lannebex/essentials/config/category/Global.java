/*
 * Static switches; the message command reads the two socialspy ones.
 */
package net.lannebex.essentials.config.category;

public class Global {
    public static Boolean kickallOps;
    public static Boolean allowWorldInBroadcastworld;
    public static Boolean socialspyMessages;
    public static Boolean socialspyUsesDisplaynames;
}
