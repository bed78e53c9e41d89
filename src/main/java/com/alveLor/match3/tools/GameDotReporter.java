/*
 * Reporter of the game's progress dots; MainActivity creates it first thing in onCreate.
 */
package com.alveLor.match3.tools;

public class GameDotReporter {
    private static GameDotReporter _ins;

    public static GameDotReporter getInstance() {
        if (_ins == null)
            _ins = new GameDotReporter();
        return _ins;
    }
}
