// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the
// constants the app passes with its requests.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }

    private TTAdConstant() {
    }
}
