/*
 * Holds the play layout, the play data and the preloaded resources that one order works with, all
 * set at construction and replaceable through setters. play takes the PlayCallBack used to report
 * completion. In this base it does nothing, while its signature lets an override throw any
 * Exception.
 */
package ink.qingli.nativeplay.base;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;

public class BaseOrder {


    public PreloadResource preloadResource;
    public PlayLayout playLayout;
    public PlayData playData;


    public BaseOrder(PlayLayout playLayout, PlayData info, PreloadResource resource) {

        this.playData = info;
        this.playLayout = playLayout;
        this.preloadResource = resource;


    }

    public PlayData getPlayData() {

        return playData;
    }

    public PlayLayout getPlayLayout() {

        return playLayout;
    }

    public PreloadResource getPreloadResource() {

        return preloadResource;
    }

    public  void play(PlayCallBack playCallBack) throws Exception {

    }

    public void setPlayData(PlayData playData) {

        this.playData = playData;
    }

    public void setPlayLayout(PlayLayout playLayout) {

        this.playLayout = playLayout;
    }

    public void setPreloadResource(PreloadResource preloadResource) {

        this.preloadResource = preloadResource;
    }


}
