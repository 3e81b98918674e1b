package com.ralvivan;

/**
 * State checks of the customer UHF facades: Checks under another name.
 */
public final class StateChecker extends Checks {
    private StateChecker() {
    }
}
