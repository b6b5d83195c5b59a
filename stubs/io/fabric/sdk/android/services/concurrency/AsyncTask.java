// Stand-in for Fabric's AsyncTask: hands the work on to android.os.AsyncTask.
package io.fabric.sdk.android.services.concurrency;

/**
 * Subclasses give doInBackground and may override onPostExecute; execute runs them as
 * android.os.AsyncTask does, the result arriving on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
