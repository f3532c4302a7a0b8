/*
 * Runs a batch of upload tasks keyed by their source object and collects each UploadResponse under
 * the same key. uploadAll starts every task. It reports the whole result map once every current
 * key has a result, and it cancels every task on the first failure. mResultMap survives between
 * calls, because removeTask and clearAll leave it untouched.
 */
package com.lantavan.calldragon.http.upload;

import android.support.annotation.NonNull;

import com.lantavan.calldragon.model.response.UploadResponse;
import com.lantavan.calldragon.ui.article.bean.content.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//multi source/ multi result
public class UploadHelper {
    private Map<Object, IUploadTask<UploadResponse>> mTaskMap; //source -> upload task
    private Map<Object, UploadResponse> mResultMap; //source -> upload result

    public static IUploadTask<UploadResponse> newImageTask(String fileName) {
        return new ImageUpLoadTask(fileName);
    }

    public static IUploadTask<UploadResponse> newVideoTask(String fileName) {
        return new VideoUploadTask(fileName);
    }

    public static IUploadTask<UploadResponse> newGoodsTask(Goods goods) {
        return new GoodsUploadTask(goods);
    }

    public static UploadHelper newInstance() {

        return new UploadHelper();
    }

    private UploadHelper() {
        mTaskMap = new HashMap<>();
        mResultMap = new HashMap<>();
    }

    //source -> task
    public UploadHelper addTask(Object source, IUploadTask<UploadResponse> task) {
        // The first task for a source wins, and adding the same key again is ignored. A key that
        // maps to null can still be replaced.
        if (mTaskMap.get(source) == null) {
            mTaskMap.put(source, task);
        }
        return this;
    }

    /**
     * Unlike addTask, putAll replaces tasks already stored under the same keys.
     */
    public UploadHelper addTasks(Map<Object, IUploadTask<UploadResponse>> taskMap) {
        mTaskMap.putAll(taskMap);
        return this;
    }

    /**
     * The file name string is the key, so the same path added twice yields one task.
     */
    public UploadHelper addImageTask(String fileName) {
        addTask(fileName, new ImageUpLoadTask(fileName));
        return this;
    }

    public UploadHelper addImageTask(@NonNull List<String> files) {
        for (String file : files) {
            addImageTask(file);
        }
        return this;
    }

    public UploadHelper addVideoTask(String fileName) {
        addTask(fileName, newVideoTask(fileName));
        return this;
    }

    public UploadHelper addVideoTasks(@NonNull List<String> files) {
        for (String file : files) {
            addVideoTask(file);
        }
        return this;
    }

    public UploadHelper addGoodsTask(Goods goods) {
        addTask(goods, newGoodsTask(goods));
        return this;
    }

    public UploadHelper addGoodsTasks(@NonNull List<Goods> goodsList) {
        for (Goods goods : goodsList) {
            addGoodsTask(goods);
        }
        return this;
    }

    public UploadHelper removeTask(Object source) {
        mTaskMap.remove(source);
        return this;
    }

    public UploadHelper removeTasks(@NonNull List<?> files) {
        for (Object file : files) {
            removeTask(file);
        }
        return this;
    }

    public UploadHelper cancelAll() {
        for (Object key : mTaskMap.keySet()) {
            // Tasks in SUCCESS ignore cancel. The others go back to INIT and drop their callbacks.
            mTaskMap.get(key).cancel();
        }
        return this;
    }

    public UploadHelper clearAll() {
        mTaskMap.clear();
        return this;
    }

    /**
     * 目前如果有任意task上传失败会立刻取消全部任务并触发onFailed回调，注意清理资源；
     * 所有任务上传成功才会触发onSuccess回调
     */
    public UploadHelper uploadAll(final IUploadTask.Callback<Map<Object, UploadResponse>> callback) {
        // With no tasks, success is reported at once with the live result map itself, not a copy.
        if (mTaskMap.size() == 0) {
            callback.onSuccess(mResultMap);
            return this;
        }
        for (final Object key : mTaskMap.keySet()) {
            mTaskMap.get(key).upload(new IUploadTask.SimpleCallback<UploadResponse>() {
                @Override
                public void onFailed() {
                    // Cancelling clears every task's callback, so tasks still running stop
                    // reporting to this batch before the failure is passed on.
                    cancelAll();
                    callback.onFailed();
                }

                @Override
                public void onSuccess(UploadResponse uploadResponse) {
                    mResultMap.put(key, uploadResponse);
                    if (isAllSuccess(mTaskMap)) {
                        // For example, with keys A, B and C, only the last of the three to finish
                        // finds all results present. A copy is passed so later changes to
                        // mResultMap do not reach the caller.
                        callback.onSuccess(new HashMap<Object, UploadResponse>(mResultMap));
                    }
                }
            });
        }
        return this;
    }

    private boolean isAllSuccess(Map<Object, IUploadTask<UploadResponse>> mTaskMap) {
        for (Object key : mTaskMap.keySet()) {
            if (mResultMap.get(key) == null) {
                return false;
            }
        }
        return true;
    }

}
