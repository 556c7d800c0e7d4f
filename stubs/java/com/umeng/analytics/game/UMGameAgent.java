// Stand-in for Umeng's game analytics agent, which no registry serves: it hands on to the real
// MobclickAgent of com.umeng.umsdk:common.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
    }
}
