// Stand-in for the game: the server's worlds, each with a name and an id.
package net.minecraft.core.world;

import java.util.List;

public class Dimension {
    public static final Dimension overworld = new Dimension(0, "overworld");
    public static final Dimension nether = new Dimension(1, "nether");
    private static final List<Dimension> all = List.of(overworld, nether);

    public final int id;
    public final String name;

    private Dimension(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Dimension byName(String name) {
        return all.stream().filter(d -> d.name.equals(name)).findFirst().orElse(null);
    }
}
