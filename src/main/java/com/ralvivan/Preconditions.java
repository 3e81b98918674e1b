package com.ralvivan;

/**
 * State checks of the pin and handle classes: Checks under another name.
 */
public final class Preconditions extends Checks {
    private Preconditions() {
    }
}
