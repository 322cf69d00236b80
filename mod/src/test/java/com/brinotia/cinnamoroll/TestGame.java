package com.brinotia.cinnamoroll;

import standin.Game;

/** The one game the tests share: the host's registries are global, as in the game, so it starts once per run. */
public final class TestGame {
    private static Game game;
    private static int nextX;

    private TestGame() {
    }

    public static synchronized Game get() {
        if (game == null) {
            game = Game.start();
        }
        return game;
    }

    /** A fresh spot for one test's scene, far from the others' so their entities do not meet. */
    public static synchronized int freshX() {
        nextX += 200;
        return nextX;
    }
}
