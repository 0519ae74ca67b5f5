package com.norvelio.nordevio.data.trophies;

/**
 * A trophy and whether the user has earned it.
 */
public class Trophy {

    private final boolean earned;

    public Trophy(boolean earned) {
        this.earned = earned;
    }

    public boolean isEarned() {
        return earned;
    }
}
