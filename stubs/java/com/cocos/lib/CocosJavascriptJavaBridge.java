// Stand-in for the Cocos engine's script bridge (the engine is not rebuilt here): the script that
// the engine would evaluate is written to the Android log under the tag "CocosJsBridge".
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("CocosJsBridge", value);
    }
}
