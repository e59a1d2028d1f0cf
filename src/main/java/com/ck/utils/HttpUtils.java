/*
 * Fetches text from the app's API over HTTP and reports on network state. The retrying
 * getServerString(context, server, params, isretry) builds a URL from one of two base addresses,
 * chosen by the static isHostChange flag. It then delegates to the URL overload, which opens an
 * HttpURLConnection and reads the whole reply as UTF-8 text; off Wi-Fi it goes through the system
 * proxy when one is set. isHostChange is shared by all callers and kept between calls, so a host
 * switch made by one request also applies to the next one. getServerStringByPost is a separate
 * Apache HttpClient path that posts a single form field.
 */
package com.ck.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * When true, the retrying overload uses the numeric-host base address; it is flipped after
     * every empty reply while retries are on.
     */
    private static boolean isHostChange = false;

    public static String getServerString(Context context, int server, String params) {
        // Delegates with retries enabled, so a failing request can take up to four attempts.
        return getServerString(context, server, params, true);
    }

    public static String getServerString(Context context, int server, String params, boolean isretry) {
        String rString = null;
        // Each null or empty reply with isretry set waits 500 ms and flips isHostChange, so
        // attempts alternate between the two bases. Starting from false, the attempts go to the
        // second, first, second, then first base; if all four fail, null is returned and the flag
        // is back at false. With isretry false the loop exits after the first attempt whatever the
        // result.
        int retryCnt = 4;
        for (int i = 0; i < retryCnt; i++) {
            String newAurl;
            if (isHostChange) {
                newAurl = "http://203.0.113.10/raise-api/" + params;
            } else {
                newAurl = "http://api.crowdfund.example/" + params;
            }
            LogInfo.LogOutE("getServerString", "request:" + newAurl);
            // A 30-second limit applies to both connecting and reading.
            rString = getServerString(context, newAurl,null, 30 * 1000);
            if (TextUtils.isEmpty(rString) && isretry) {
                try {
                    SystemClock.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isHostChange = !isHostChange;
            } else {
                break;
            }
        }
        return rString;
    }



    /**
     * 发送aurl
     */
    public static String getServerString(Context context, String aurl,String savePath, int timeOut) {
        String rsString = null;
        if (Configs.isDebug){
            LogInfo.LogOutE("getServerString", "request:" + aurl);
        }
        // Only plain http URLs are requested; anything else, including https, skips the request
        // and returns null.
        if (URLUtil.isHttpUrl(aurl)) {
            HttpURLConnection cn = null;
            try {
                URL url = new URL(aurl);
                // On Wi-Fi this value is ignored and the connection goes direct.
                String proxyHost = android.net.Proxy.getDefaultHost();
                if (isWifi(context)) {
                    // The lock is created and acquired once and kept in Configs, so later Wi-Fi
                    // requests skip this step.
                    if (Configs.mWifiLock == null) {
                        lockWifi(context);
                    }
                    cn = (HttpURLConnection) url.openConnection();
                } else if (proxyHost != null) {
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                    cn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    cn = (HttpURLConnection) url.openConnection();
                }
                cn.setRequestProperty("Accept", "*/*");
                cn.setRequestProperty("Accept-Language", "zh-cn");
                cn.setRequestProperty("Accept-Encoding", "");
                cn.setConnectTimeout(timeOut);
                cn.setAllowUserInteraction(false);
                // POST is used but no request body is written; the parameters travel in the URL
                // itself.
                cn.setRequestMethod("POST");
                cn.setDoInput(true);
                cn.setDoOutput(true);
                cn.setReadTimeout(timeOut);

                cn.connect();


                // This is only logged; the body is read to the end of the stream whatever this
                // value is, including -1 when unknown.
                int contentLength = cn.getContentLength();
                if (Configs.isDebug) {
                    Log.e("getServerString", "getContentLength()=" + contentLength);
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(cn.getInputStream(), "utf-8"));
                StringBuffer sBuffer = new StringBuffer();
                String line = null;
                // readLine drops line terminators, so a multi-line reply comes back joined into
                // one line.
                while ((line = in.readLine()) != null) {
                    sBuffer.append(line);
                }
                in.close();
                if (Configs.isDebug){
                    LogInfo.LogOut("returnSize=" + sBuffer.length());
                }
                // An empty body leaves the result null, which the retrying overload treats as a
                // failure.
                if (sBuffer.length() > 0) {
                    rsString = sBuffer.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                rsString = null;
                if (Configs.isDebug){
                    LogInfo.LogOut("dataException:" + e.getMessage());
                }
            } finally {
                if (cn != null) {
                    cn.disconnect();
                }
            }
            if (Configs.isDebug){
                LogInfo.LogOut("return   " + rsString);
            }
        }
        return rsString;
    }

    /**
     * Creates a reference-counted Wi-Fi lock, stores it in Configs.mWifiLock and acquires it if
     * not held. Failures are only printed, so the field may stay null and the next Wi-Fi request
     * tries again.
     */
    private static void lockWifi(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                Configs.mWifiLock = wm.createWifiLock("WifiService");
                Configs.mWifiLock.setReferenceCounted(true);
                if (!Configs.mWifiLock.isHeld()) {
                    Configs.mWifiLock.acquire();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the Wi-Fi network's state is CONNECTED; a connecting or disconnected
     * Wi-Fi gives false even if mobile data is up.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED) {
            if (Configs.isDebug){
                LogInfo.LogOut("isWifi=true");
            }
            return true;
        } else {
            if (Configs.isDebug){
                LogInfo.LogOut("isWifi=false");
            }
            return false;
        }
    }

    /**
     * Returns true when there is an active network of any type and it reports connected; no active
     * network gives false.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    public static URL weaveUrl(String aUrl) {
        URL requestUrl = null;
        try {
            String s = aUrl.replaceAll(" ", "");
            if (s.startsWith("http://")) {
                s = s.substring(7);
            }
            requestUrl = new URL("http://" + s);
        } catch (Exception e) {
            e.printStackTrace();
            if (Configs.isDebug){
                LogInfo.LogOut("weaveUrl-Exception:" + e.toString());
            }
        }
        return requestUrl;
    }


    /**
     * Posts key=value as a UTF-8 url-encoded form with 8-second connect and socket timeouts. It
     * returns the body only for status 200; other statuses and any exception give null.
     */
    public static String getServerStringByPost(String url, String key, String value) {
        String rev = null;
        try {

            HttpParams parms = new BasicHttpParams();
            parms.setParameter("charset", "UTF-8");
            int timeout = 8000;
            HttpConnectionParams.setConnectionTimeout(parms, timeout);
            HttpConnectionParams.setSoTimeout(parms, timeout);
            HttpClient httpclient = new DefaultHttpClient(parms);

            HttpPost httppost = new HttpPost(url);
            httppost.addHeader("charset", "UTF-8");
            ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair(key, value));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                rev = EntityUtils.toString(response.getEntity());

            } else {
                rev = null;
            }
            // A new client is built on every call, so it is shut down here once the body has been
            // read.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rev;
    }
}
