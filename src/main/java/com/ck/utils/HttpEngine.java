/*
 * Runs one network request off the UI thread through an AsyncTask and routes its stages to three
 * optional callbacks. A caller registers listeners, then calls an httpRequestNewThread overload;
 * every overload funnels into the five-argument one, which builds a fresh HttpRequest and passes
 * its arguments as an Object array. The task calls the pre listener on the UI thread, fetches the
 * server string through HttpUtils in the background, lets the background listener transform it,
 * then hands the result to the post listener on the UI thread. cancelRequest reaches only the task
 * held in httpRequest.
 */
package com.ck.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 描述：采用接口回调做参照物，将耗时和需要ui线程处理的方法进行隔离，以达到代码分层和统一处理。
 *     使用方法： 1、实例化;  HttpEngine httpEngine = new HttpEngine(this);//使用该模块的Activity
 *             2、设置监听； 可以调用三个独立的{@link HttpEngine#setDoInBackgroundListener}，
 *                {@link HttpEngine#setPostHttpListener}，{@link HttpEngine#setPreHttpListener},也可以调用{@link HttpEngine#setListener}一步添加三个监听
 *                  {@link DoInBackgroundListener}   用于与后台处理，被调用的方法运行在异步线程，除了做一些后台处理外，将需要处理的数据通过返回值回调给UI线程。
 *                  {@link PostHttpListener}         用于与调用的界面做交互，被调用的方法运行在UI线程，我们能够取到从异步线程回调过来的数据，并且可以对UI直接进行操作。
 *                  {@link PreHttpListener}:         与{@link PostHttpListener}采用的模式是一致的，只是在这里不和后台进行交互，主要用于在进行网络请求之前对View进行的一些操作
 *              3、发送请求：  {@link HttpEngine#httpRequestNewThread(int, String, Json)}或者httpRequestNewThread(int, String, Json,boolean) 用，前者使用的是默认参数
 *              4、根据具体情况的不同{@link HttpEngine#cancelRequest()}
 */

public class HttpEngine {
    private PreHttpListener        preHttpListener;
    private DoInBackgroundListener doInBackgroundListener;
    private PostHttpListener       postHttpListener;
    /**
     * Holds only the latest task; each new request overwrites it, so an earlier task can no longer
     * be stopped through cancelRequest.
     */
    HttpRequest httpRequest = null;
    private Context context;

    public HttpEngine(Activity activity) {
        // Keeps the application context rather than the Activity itself, so the engine does not
        // hold a reference to the Activity.
        this.context = activity.getApplicationContext();
    }

    public HttpEngine(Context context) {
        this.context = context;
    }

    /**
     * 设置后台线程处理的监听
     * @param doInBackgroundListener
     */
    public void setDoInBackgroundListener(DoInBackgroundListener doInBackgroundListener) {
        this.doInBackgroundListener = doInBackgroundListener;
    }

    /**
     * 设置请求后处理界面的形式
     * @param postHttpListener
     */
    public void setPostHttpListener(PostHttpListener postHttpListener) {
        this.postHttpListener = postHttpListener;
    }

    /**
     * 设置请求前处理界面的形式
     * @param preHttpListener
     */
    public void setPreHttpListener(PreHttpListener preHttpListener) {
        this.preHttpListener = preHttpListener;
    }


    /** 详见{@link HttpEngine#setDoInBackgroundListener} */
    public void setListener(PreHttpListener preHttpListener, DoInBackgroundListener doInBackgroundListener, PostHttpListener postHttpListener) {
        this.doInBackgroundListener = doInBackgroundListener;
        this.postHttpListener = postHttpListener;
        this.preHttpListener = preHttpListener;
    }

    /**
     * 发起请求
     * @param jsonhead 请求串的开头，后接 params 的 JSON 文本
     * @param params 请求参数
     */
    public void httpRequestNewThread(int server, String jsonhead, Json params) {
        // Defaults to no retry and login flag 0.
        httpRequestNewThread(server, jsonhead, params, false, 0);
    }

    /**
     * 发起请求
     * @param isRetry 当网络返回失败时，是否进行重试。true表示进行重试，false表示不进行重试；{@link #httpRequestNewThread}
     */
    public void httpRequestNewThread(int server, String jsonhead, Json params, boolean isRetry) {
        httpRequestNewThread(server, jsonhead, params, isRetry, 0);
    }


    /**
     * 发起请求
     * @param isneedlogin 此次请求是否是需要用户登录时才可以请求的，默认0
     */
    public void httpRequestNewThread(int server, String jsonhead, Json params, int isneedlogin) {
        // Unlike the three-argument overload, this one forces retry to true.
        httpRequestNewThread(server, jsonhead, params, true, isneedlogin);
    }

    /**********************具体实现*********************/
    public void httpRequestNewThread(int server, String jsonhead, Json params, boolean isRetry, int isneedlogin) {
        httpRequest = new HttpRequest();
        // The argument order is the index contract read by doInBackground: 0 server, 1 head, 2
        // params, 3 retry flag; index 4, the login flag, is not read there.
        httpRequest.execute(server, jsonhead, params, isRetry, isneedlogin);
    }


    /**
     * 该方法需要在异步线程中执行，所以会在{@link HttpRequest#doInBackground}中进行调用
     * @param isRetry {@link #httpRequestNewThread}
     */
    private String httpRequestThisThread(int server, String jsonparams, boolean isRetry) {
        // Runs on the task's worker thread, since its only caller is doInBackground.
        return HttpUtils.getServerString(this.context, server, jsonparams, isRetry);
    }


    public void cancelRequest() {
        if (httpRequest != null) {
            httpRequest.stop();
        }
    }

    private class HttpRequest extends AsyncTask<Object, Void, String> {
        /**
         * Checked before the request, after it, and in onPostExecute, so a stop at any of these
         * points suppresses the listeners.
         */
        boolean isStop=false;
        @Override
        protected void onPreExecute() {
            // 模块内部隔离
            if (preHttpListener != null) {
                preHttpListener.onPreHttp();
            }

        }

        @Override
        protected String doInBackground(Object... params) {
            int server = (Integer) params[0];
            String result = "";
            // Never assigned in this method, so it stays null: the isEmpty check below always
            // passes and onParseHttp always receives null as its second argument.
            String jsonString = null;
            if (!isStop) {
                if (TextUtils.isEmpty(jsonString)) {
                    boolean isRetry = true;
                    try {
                        // Retry defaults to true when index 3 is absent; a null or non-Boolean
                        // value there throws during the cast or unboxing, the catch swallows it,
                        // and true is kept.
                        if (params.length > 3)
                            isRetry = (Boolean) params[3];

                    } catch (Exception e) {
                    }
                    // The request string is jsonhead followed by params.toNormalString(), so a null
                    // params throws here.
                    result = httpRequestThisThread(server, (String) params[1] + ((Json) params[2]).toNormalString(), isRetry);
                }
                // Re-checks after the blocking call, so a stop during the request skips the parse
                // listener and falls through to return an empty string.
                if (!isStop)
                    return doInBackgroundListener != null ? doInBackgroundListener.onParseHttp(result, jsonString) :
                            result;
            }
            return "";
        }




        public void stop() {
            isStop=true;
            // cancel(true) may interrupt the worker thread; AsyncTask then skips onPostExecute,
            // and isStop covers the case where it still runs.
            cancel(true);
        }

        @Override
        protected void onPostExecute(String result) {
            // 模块内部隔离
            if (!isStop&& postHttpListener != null) {
                postHttpListener.onPostHttp(result);
            }
        }
    }


    /**
     * @description 采用接口回调做参照物，为了隔离不同模块间不必要的耦合，在这里，进行访问后台的隔离。也就是对应的Activity中的数据由于那些耗时的操作，而不能放在主线程
     */
    public interface DoInBackgroundListener {
        /**
         * Its return value becomes the string passed to onPostHttp; nullResult receives
         * jsonString, which this class always leaves null.
         */
        public String onParseHttp(String httpResult, String nullResult);
    }

    /**
     * 采用接口回调做参照物，为了隔离不同模块间不必要的耦合，在这里，对访问之前的ui进行改变{@link HttpRequest#onPreExecute()}
     */
    public interface PreHttpListener {
        public void onPreHttp();
    }

    /**
     * 采用接口回调做参照物，为了隔离不同模块间不必要的耦合，在这里，对访问之后的ui进行改变{@link HttpRequest#onPostExecute(String)}
     */
    public interface PostHttpListener {
        /**
         * Receives the background listener's output, or the raw server string when no background
         * listener is set.
         */
        public void onPostHttp(String httpResult);
    }
}
