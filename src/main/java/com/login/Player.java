/*
 * Immutable pair of the player's id and name, and AppClient passes the id on.
 */
package com.login;

/** A signed-in player. */
public class Player {
    public final String id;
    public final String name;

    public Player(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
