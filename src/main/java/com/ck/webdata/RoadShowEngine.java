/*
 * Loads a paged list of road-show activities, signs a person up for one, and fetches one
 * activity's detail from an HTTP API, reporting each outcome to the caller's Handler as a Message.
 * Each method creates an xUtils HttpUtils, stores it in the inherited post field and sends the
 * request asynchronously. Each callback parses the body with Json and treats "code" equal to "0"
 * as success, sending what 401 with a List<ActivityModel>, 402 with no payload, or 403 with one
 * ActivityModel. Network failures and non-zero codes send what 1. One Handler serves all three
 * calls, so the receiver tells results apart by what.
 */
package com.ck.webdata;

import android.content.Context;
import android.os.Handler;

import com.ck.model.ActivityModel;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class RoadShowEngine extends BaseEngine{

	/**
	 * Used only to read the stored token through Configs.getToken when a request is built.
	 */
	private Context context;
	/**
	 * Receives every result; messages are posted from the xUtils callbacks.
	 */
	private Handler handler;

	public RoadShowEngine(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		initHttpUtils();
	}
	
	/**
	 * 路演列表页
	 * @param page
	 * @param size
	 */
	public void getRoadShowList(int page, int size){
		LogInfo.LogOutE("RoadShowListEngine", "getRoadShowList");
		// Replaces the inherited post field with a fresh client on each call, so the field only
		// refers to the most recent request's client.
		post = new HttpUtils();
        // Page and size are concatenated into the query unencoded; for example, page 2 and size 10
        // give "...?page=2&size=10".
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/"+Constants.roadShowList + "?page="+page+"&size="+size,
                new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    	// A network or HTTP failure sends what 1 with no payload, the same message
                    	// a non-zero code produces.
                    	handler.sendMessage(handler.obtainMessage(1));
                    }

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInfo.LogOutE("getRoadShowList", ""+arg0.result);
						Json json = new Json(arg0.result);
						// If the body has no "code", no message is sent at all, so the caller
						// waits without a reply; the same happens below when "result" is missing.
						if(json.has("code")){
							if(json.getString("code").equals("0")){
								if(json.has("result")){
									Json[] resultJson = json.getJsonArray("result");
									List<ActivityModel> list = new ArrayList<ActivityModel>();
									// An empty "result" array still reaches the 401 message, with
									// an empty list as obj.
									if(resultJson.length>0){
										for(int i=0;i<resultJson.length;i++){
											Json modelJson = resultJson[i];
											ActivityModel activityModel = new ActivityModel();
											activityModel.parseJson(modelJson);
											list.add(activityModel);
										}
									}
									handler.sendMessage(handler.obtainMessage(401, list));
								}
							}else{
								handler.sendMessage(handler.obtainMessage(1));
							}
						}
					}
                }
        );
	}
	
	/**
	 * 参加线下路演
	 * @param name
	 * @param phone
	 * @param activityId
	 */
	public void joinRoadShow(String name, String phone, String activityId){
        // The body is JSON text rather than form fields, which is why Content-Type is set to
        // application/json.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("name",name);
        json.put("mobile", phone);
        json.put("activityId", activityId);
        json.put("token", Configs.getToken(context));
        LogInfo.LogOutE("joinRoadShow", "name="+name+"\n mobile="+phone+"\n activityId="+activityId);
        try {
            // The JSON is sent as UTF-8. If the encoding were rejected, the exception is only
            // printed and the request still goes out without a body.
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post = new HttpUtils();
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/"+Constants.joinRoadShow, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
						error.getExceptionCode();
						LogInfo.LogOutE("onFailure", msg+":"+error.getExceptionCode());
						handler.sendMessage(handler.obtainMessage(1));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                    	LogInfo.LogOutE("joinRoadShow", ""+arg0.result);
                    	Json json = new Json(arg0.result);
						if(json.has("code")){
							if(json.getString("code").equals("0")){
								// Registration success carries no payload.
								handler.sendMessage(handler.obtainMessage(402));
							}else{
								// Unlike the list and detail calls, a non-zero code here passes
								// the server's "msg" as obj, so the UI can show the reason.
								handler.sendMessage(handler.obtainMessage(1,json.getString("msg")));
							}
						}
                    }
                }
        );
    }
	
	/**
	 * 进入活动详情的方法
	 * @param id
	 */
	public void getRoadShowDetail(String id){
		post = new HttpUtils();
        // The activity id and the user's token both travel in the query string of a GET request.
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/"+Constants.roadShowListDetail + "?id="+id+"&token="+Configs.getToken(context),
                new RequestCallBack<String>() {
                	
                	@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogInfo.LogOutE("getRoadShowDetail onFailure", ""+arg1);
						handler.sendMessage(handler.obtainMessage(1));
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogInfo.LogOutE("getRoadShowDetail", ""+arg0.result);
						Json json = new Json(arg0.result);
						if(json.has("code")){
							if(json.getString("code").equals("0")){
								// With code "0" but no "result", nothing is sent.
								if(json.has("result")){
									ActivityModel activityModel = new ActivityModel();
									activityModel.parseJson(json.getJson("result"));
									handler.sendMessage(handler.obtainMessage(403, activityModel));
								}	
							}else{
								handler.sendMessage(handler.obtainMessage(1));
							}
						}
						
					}
                });
	}
	
}
