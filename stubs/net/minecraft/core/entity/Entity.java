// Stand-in for the game: anything in a world; here only players are.
package net.minecraft.core.entity;

public abstract class Entity {
    public int dimension;
}
