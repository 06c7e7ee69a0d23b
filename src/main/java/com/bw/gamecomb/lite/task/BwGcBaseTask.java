/*
 * Base of the SDK's background tasks: a subclass builds and sends a request in performTask and
 * delivers the outcome in onTaskFinished, optionally behind a blocking progress dialog. The result
 * travels as a String, and every subclass fills it with a decimal code.
 */
package com.bw.gamecomb.lite.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 融合SDK后台任务。performTask在后台线程执行，onTaskFinished在主线程接收其结果。
 */
public abstract class BwGcBaseTask extends AsyncTask<String, Void, String> {

    protected final Context mContext;
    private final boolean mShowProgress;
    private ProgressDialog mProgressDialog;

    /**
     * @param context       上下文。
     * @param showProgress  执行期间是否显示进度框（仅Activity上下文）。
     */
    public BwGcBaseTask(Context context, boolean showProgress) {
        mContext = context;
        mShowProgress = showProgress;
    }

    protected abstract String performTask(String... params);

    protected abstract void onTaskFinished(String result);

    @Override
    protected void onPreExecute() {
        // A ProgressDialog needs an Activity window, so a plain Context never gets one, even when
        // showProgress is true. The dialog is indeterminate and cannot be cancelled.
        if (mShowProgress && mContext instanceof Activity) {
            mProgressDialog = ProgressDialog.show(mContext, null, "请稍候...", true, false);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return performTask(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before the callback runs, so a listener that shows its own UI is
        // not left underneath it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        onTaskFinished(result);
    }
}
