// Stand-in for the Cocos engine's CocosHelper (the engine is not rebuilt here).
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {
    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        // Runs on one private daemon thread, not the engine's.
        GAME_THREAD.execute(runnable);
    }
}
