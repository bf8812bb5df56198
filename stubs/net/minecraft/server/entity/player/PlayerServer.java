// Stand-in for the game: a player connected to this server.
package net.minecraft.server.entity.player;

import net.minecraft.core.entity.player.Player;

public class PlayerServer extends Player {
    private final boolean operator;
    public final NetHandler playerNetServerHandler = new NetHandler();

    public PlayerServer(String username, String displayName, int dimension, boolean operator) {
        super(username, displayName, dimension);
        this.operator = operator;
    }

    public boolean isOperator() {
        return operator;
    }

    /** The player's connection. A kicked player leaves once the running command has returned. */
    public class NetHandler {
        public boolean kicked;

        public void kickPlayer(String reason) {
            kicked = true;
            System.out.println(username + " was kicked: " + reason);
        }
    }
}
