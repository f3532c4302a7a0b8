/*
 * Upload task for Goods whose start and cancel hooks are empty, so upload() leaves it UPLOADING
 * with no callback unless its source is null.
 */
package com.lantavan.calldragon.http.upload;

import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.article.bean.content.Goods;

class GoodsUploadTask extends AbstractUploadTask<Goods, UploadResponse> {

    public GoodsUploadTask(Goods goods) {
        super(goods);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onCancel() {

    }
}
