package com.luck.picture.lib.adapter;

import android.view.View;

import java.util.List;

import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.discover.holder.StoreTagItemHolder;

/**
 * The app's own click listener (the package name is the one the caller imports); action 5
 * forwards a click on a store tag row to the row's handler.
 */
public final class a_2 implements View.OnClickListener {
    public final int action;
    public final StoreTagItemHolder holder;
    public final TagCategory category;
    public final List<TagLib> tagList;
    public final String libId;

    public a_2(int action, StoreTagItemHolder holder, TagCategory category, List<TagLib> tagList, String libId) {
        this.action = action;
        this.holder = holder;
        this.category = category;
        this.tagList = tagList;
        this.libId = libId;
    }

    @Override
    public final void onClick(View v) {
        if (action == 5) {
            StoreTagItemHolder.dispatchItemClick(holder, category, tagList, libId, v);
        }
    }
}
