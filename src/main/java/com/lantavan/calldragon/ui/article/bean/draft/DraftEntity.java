/*
 * Serializable base that gives every draft subclass one shared field, its save time.
 */
package com.lantavan.calldragon.ui.article.bean.draft;

import java.io.Serializable;

/**
 * 草稿的基类：time 为保存时间（毫秒），DraftManager 以它为键保存草稿
 */
public abstract class DraftEntity implements Serializable {

    /**
     * Fixed so that drafts serialized earlier still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6211430944117036813L;

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
