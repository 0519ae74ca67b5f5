package com.norvelio.nordevio.data.trophies;

/**
 * A trophy and whether the user has earned it.
 */
public class Trophy {

    private final int id;
    private final boolean earned;

    public Trophy(int id, boolean earned) {
        this.id = id;
        this.earned = earned;
    }

    public int getId() {
        return id;
    }

    public boolean isEarned() {
        return earned;
    }
}
