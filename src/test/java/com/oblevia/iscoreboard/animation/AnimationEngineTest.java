/*
 * Checks that animation frames come from a file in animations/. resolve swaps known anim: tokens
 * for their current frame and leaves unknown ones as written, and an animation with no frames is
 * skipped with a warning.
 */
package com.oblevia.iscoreboard.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblevia.iscoreboard.IScoreBoard;
import com.oblevia.iscoreboard.StandIn;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class AnimationEngineTest {

    @TempDir Path root;

    @Test
    void framesAdvanceEverySpeedTicksAndUnknownTokensStay() throws IOException {
        StandInServer server = StandIn.load(root, null);
        // The file is written between load and start so the engine reads it on enable.
        StandIn.write(root, "animations/test.yml",
                "animations:\n  blink:\n    speed: 2\n    frames: ['on', 'off', 'dim']\n  empty:\n    speed: 3\n");
        server.start();
        AnimationEngine engine = IScoreBoard.getInstance().getAnimationEngine();

        assertEquals("on|anim:nope", engine.resolve("anim:blink|anim:nope"));
        server.tick(1);
        assertEquals("on", engine.resolve("anim:blink"));
        server.tick(1);
        assertEquals("off", engine.resolve("anim:blink"));
        // The asserts fit frame = (ticks / speed) mod 3 with speed 2: 1 tick gives 0 (on), 2 ticks
        // give 1 (off), and 6 ticks give 3, which wraps to 0 (on).
        server.tick(4);
        assertEquals("on", engine.resolve("anim:blink"));
        assertTrue(StandIn.LOG.contains("WARNING Animation 'empty' in test.yml has no frames — skipping."));
        server.stop();
    }
}
