/*
 * An IllegalArgumentException that also carries the name that collided, so a handler can read it
 * through getCollidingName.
 */
package com.mathworks.deployment.services;

/**
 * Indicates that an name already existed.
 */
public class NameCollisionException extends IllegalArgumentException {

    private String fCollidingName;

    /**
     * Records only the name; the detail message stays null.
     */
    public NameCollisionException(String collidingName) {
        fCollidingName = collidingName;
    }

    public NameCollisionException(String collidingName, String s) {
        super(s);
        fCollidingName = collidingName;
    }

    public NameCollisionException(String collidingName, String s, Throwable throwable) {
        super(s, throwable);
        fCollidingName = collidingName;
    }

    /**
     * The message is taken from the cause, which Throwable builds from the cause's toString when
     * the cause is non-null.
     */
    public NameCollisionException(String collidingName, Throwable throwable) {
        super(throwable);
        fCollidingName = collidingName;
    }

    /**
     * Gets the colliding name.
     *
     * @return the colliding name
     */
    public String getCollidingName() {
        return fCollidingName;
    }
}
