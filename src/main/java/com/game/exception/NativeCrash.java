/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.game.exception;

public class NativeCrash {
}
