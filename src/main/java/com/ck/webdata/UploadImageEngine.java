/*
 * Uploads an image file as the multipart part "file", and separately posts a returned file URL to
 * set the user's avatar, reporting through a Handler. Upload requests resolve filePath against
 * Configs.ckUploadPath. A reply whose boolean "success" is true and which has "msg" is forwarded
 * as the URL, under what 305 by default or under a caller-chosen viewId, so several image slots
 * can share one Handler. changeAvatar takes such a URL, sends it with the token, and reports 415
 * when "code" is "0". Failures in both paths send what 1.
 */
package com.ck.webdata;

import android.content.Context;
import android.os.Handler;

import com.ck.utils.Configs;
import com.ck.utils.Constants;
import com.ck.utils.Json;
import com.ck.utils.LogInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class UploadImageEngine {

	/**
	 * Needed only by changeAvatar, to read the token.
	 */
	private Context context;
	private Handler handler;
	
	public UploadImageEngine(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Results of this overload arrive under what 305.
	 */
	public void uploadImage(String filePath){
		RequestParams params = new RequestParams();
		// No separator is inserted, so filePath must continue exactly where Configs.ckUploadPath
		// ends.
		params.addBodyParameter("file", new File(Configs.ckUploadPath + filePath));
		uploadMethod(params);
	}
	
	/**
	 * On success, viewId becomes the message's what, so a viewId of 1 would look the same as the
	 * failure message.
	 */
	public void uploadImage(String filePath, int viewId){
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(Configs.ckUploadPath + filePath));
		uploadMethod(params, viewId);
	}
	
	/**
	 * viewId is final so the anonymous callback can read it when the reply arrives.
	 */
	private void uploadMethod(RequestParams params, final int viewId){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/"+Constants.uploadFile,params,new RequestCallBack<String>(){
            // Start and progress callbacks do nothing, so no upload progress reaches the Handler.
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            	 
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	LogInfo.LogOutE("uploadMethod", ""+responseInfo.result);
            	Json json = new Json(responseInfo.result);
    			// Upload replies are judged by the boolean "success" rather than by "code". A
    			// reply lacking "success" sends no message.
    			if(json.has("success")){
    				json.getString("success");
    				boolean issucess = json.getBoolean("success");
    				if(issucess){
    					// A successful reply without "msg" also sends nothing, since there is no
    					// URL to pass on.
    					if(json.has("msg")){
        					String fileUrl = json.getString("msg");
        					handler.sendMessage(handler.obtainMessage(viewId,fileUrl));//成功
        				}
    				}else{
    					handler.sendMessage(handler.obtainMessage(1));//失败
    				}
    			}
            }
		    
            @Override
            public void onFailure(HttpException error, String msg) {
            	LogInfo.LogOutE("onFailure", ""+error.getExceptionCode()+":"+msg);
            	handler.sendMessage(handler.obtainMessage(1));
            }
        });
	}
	
	/**
	 * Same flow as the viewId overload, but a success is always reported under what 305.
	 */
	private void uploadMethod(RequestParams params){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/"+Constants.uploadFile,params,new RequestCallBack<String>(){
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            	 
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	LogInfo.LogOutE("uploadMethod", ""+responseInfo.result);
            	Json json = new Json(responseInfo.result);
    			if(json.has("success")){
    				json.getString("success");
    				boolean issucess = json.getBoolean("success");
    				if(issucess){
    					if(json.has("msg")){
        					String fileUrl = json.getString("msg");
        					handler.sendMessage(handler.obtainMessage(305,fileUrl));
        				}
    				}else{
    					handler.sendMessage(handler.obtainMessage(1));
    				}
    			}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	LogInfo.LogOutE("onFailure", ""+error.getExceptionCode()+":"+msg);
            	handler.sendMessage(handler.obtainMessage(1));
            }
        });
	}
	
	public void changeAvatar(String avatar_url){
		LogInfo.LogOutE("changeAvatar", avatar_url);
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		// Expects the URL returned in "msg" by an upload, sent as JSON together with the token.
		json.put("file", avatar_url);
		json.put("token", Configs.getToken(context));
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils post = new HttpUtils();
		// Sets this client's cache expiry to 1 millisecond, so a cached response is effectively
		// never reused.
		post.configCurrentHttpCacheExpiry(1);
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.changeAvatar, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogInfo.LogOutE("onFailure", ""+error.getExceptionCode()+":"+msg);
						handler.sendMessage(handler.obtainMessage(1));
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LogInfo.LogOutE("changeAvatar", ""+result.result);
						Json json = new Json(result.result);
						if(json.has("code")){
							if(json.getString("code").equals("0")){
								handler.sendMessage(handler.obtainMessage(415));
							}else{
								// A non-zero code passes the server's "msg" as obj so it can be
								// shown to the user.
								handler.sendMessage(handler.obtainMessage(1,json.getString("msg")));
							}
						}
					}
				});
	}
}
