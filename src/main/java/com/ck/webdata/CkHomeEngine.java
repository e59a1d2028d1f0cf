/*
 * Asynchronously requests home-screen data, version status and the region tree from the app's API
 * through xUtils, and also submits feedback. Every method replaces post with a fresh HttpUtils, so
 * the client made in the constructor is only a default. Each callback parses the reply with Json,
 * treats code "0" as success and reports to the supplied Handler by message code: 1 signals
 * failure, and other codes carry parsed models or a url string. A reply without a code key sends
 * no message at all.
 */
package com.ck.webdata;

import android.content.Context;
import android.os.Handler;

import com.ck.model.ActivityModel;
import com.ck.model.AdModel;
import com.ck.model.ProjectModel;
import com.ck.model.ProvinceModel;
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

/**
 * 
 * 主界面的引擎
 */

public class CkHomeEngine extends BaseEngine {

	/**
	 * Used only to read the app version name and the token.
	 */
	private Context context;
	private Handler handler;

	public CkHomeEngine(Context activity, Handler handler) {
		this.handler = handler;
		context = activity;
		initHttpUtils();
	}

	public void getHomeAll() {

		post = new HttpUtils();
		// Cached replies are reused for five seconds (1000 * 5 ms), so repeated calls within that
		// window need not hit the network.
		post.configCurrentHttpCacheExpiry(1000 * 5l);

		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/" + Constants.homeAll,
		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				LogInfo.LogOutE("getHomeAll", "" + result.result);

				Json json = new Json(result.result);

				ProjectModel pModel;

				// Messages go out in a fixed order: 231 with the group project if present, then
				// 201, then 211 and 221. A code "0" reply without a result key sends nothing.
				if (json.has("code")) {
					String code = json.getString("code");
					if (code.equals("0")) {
						if (json.has("result")) {
							Json resultJson = json.getJson("result");
							Json[] newJsons = resultJson.getJsonArray("new");
							Json[] activityJsons = resultJson.getJsonArray("activity");
							Json[] hotJsons = resultJson.getJsonArray("hot");
							Json[] recommendJsons = resultJson.getJsonArray("recommend");
							List<ProjectModel> pmModels = new ArrayList<>();
							List<ActivityModel> activityModels = new ArrayList<>();
							List<AdModel> adModels = new ArrayList<>();
							// Hot projects are added first and tagged "hot", so they come before
							// new projects in the list sent as 201.
							if (hotJsons.length > 0) {
								for (int i = 0; i < hotJsons.length; i++) {
									Json modelJson = hotJsons[i];
									pModel = new ProjectModel();
									pModel.parseJson(modelJson);
									pModel.setProject_status("hot");
									pmModels.add(pModel);
								}
							}
							// getString renders a JSON null as the text "null", so a group key
							// that is present but null is skipped.
							if (resultJson.has("group") && !resultJson.getString("group").equals("null")) {
								Json groupJson  = resultJson.getJson("group");
								pModel = new ProjectModel();
								pModel.parseJsonForGroup(groupJson);
								handler.sendMessage(handler.obtainMessage(231, pModel));
							}

							if (newJsons.length > 0) {
								for (int i = 0; i < newJsons.length; i++) {
									Json modelJson = newJsons[i];
									pModel = new ProjectModel();
									pModel.parseJson(modelJson);
									pModel.setProject_status("new");
									pmModels.add(pModel);
								}
							}
							// 201 is sent even when both hot and new are empty, carrying an empty
							// list.
							handler.sendMessage(handler.obtainMessage(201, pmModels));
							// Activities, and below them recommendations, are reported only when
							// there is at least one.
							if (activityJsons.length > 0) {
								for (int i = 0; i < activityJsons.length; i++) {
									Json modelJson = activityJsons[i];
									ActivityModel activityModel = new ActivityModel();
									activityModel.parseJson(modelJson);
									activityModels.add(activityModel);
								}
								handler.sendMessage(handler.obtainMessage(211, activityModels));
							}
							if (recommendJsons.length > 0) {
								for (int i = 0; i < recommendJsons.length; i++) {
									Json modelJson = recommendJsons[i];
									AdModel adModel = new AdModel();
									adModel.parseJson(modelJson);
									adModels.add(adModel);
								}
								handler.sendMessage(handler.obtainMessage(221, adModels));
							}
						}
					} else {
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}

		});
	}

	//检查版本
	public void checkClintVersion(){
		// Sends the installed version name and platform "1" as query parameters.
		final String version = Configs.getAppVersionName(context);
		final String platform = "1";
		LogInfo.LogOutE("checkClintVersion", "version:" + version );
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/"+ Constants.checkVersion +"?version="+version+"&platform="+platform,
		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				LogInfo.LogOutE("checkClintVersion", "" + result.result);
				Json json = new Json(result.result);

				if (json.has("code")) {
					String code = json.getString("code");
					if (code.equals("0")) {
						if (json.has("result")) {
							Json resultJson = json.getJson("result");
							// force defaults to 0 when absent, so a reply without it takes the 88
							// path.
							int isForce =0;
							String url = null;
							if (resultJson.has("url")) {
								url = resultJson.getString("url");
							}
							if (resultJson.has("force")) {
								isForce = resultJson.getInt("force");
							}
							// Both messages carry url, which stays null if the reply had none.
							if (isForce == 0) {
								//非必须升级
								handler.sendMessage(handler.obtainMessage(88, url));
							} else {
								//必须升级
								handler.sendMessage(handler.obtainMessage(89, url));
							}
						}
					} else if (code.equals("-1")) {
						// Code "-1" is sent as message -1 with no object; any other code sends
						// message 1 with the server's msg, or nothing if msg is absent.
						handler.sendMessage(handler.obtainMessage(-1));
					} else if (json.has("msg")) {
						handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
					}
				}
			}
		});
	}

	//get area
	public void getArea() {

		post = new HttpUtils();

		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/"+ Constants.cityTree,
		new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				LogInfo.LogOutE("getArea", "" + responseInfo.result);
				Json json = new Json(responseInfo.result);

				if (json.has("code")) {
					String code = json.getString("code");
					if (code.equals("0")) {
						if (json.has("result")) {

							// Each result element becomes one ProvinceModel in reply order, and
							// the whole list goes out together as message 66.
							Json[] jsons = json.getJsonArray("result");
							List<ProvinceModel> provinceModelList = new ArrayList<>();
							
							for (int i = 0; i < jsons.length; i++) {
								ProvinceModel provinceModel = new ProvinceModel();
								provinceModel.parseJson(jsons[i]);
								provinceModelList.add(provinceModel);
							}
							
							handler.sendMessage(handler.obtainMessage(66,provinceModelList));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendMessage(handler.obtainMessage(1));
			}
		});
	}

	///意见反馈
	public void feedback(String content) {

		// The body is a JSON object holding the stored token and the feedback text, sent as UTF-8
		// with a JSON content type.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");

		Json json = new Json();
		json.put("token",Configs.getToken(context));
		json.put("content", content);
		try {
			// If encoding fails, the request is still sent, but without this body.
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.feedback, params,
		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Logs the xUtils exception code and message before reporting failure.
				LogInfo.LogOutE("feedback onFailure", arg0.getExceptionCode()
						+ ":" + arg1);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				LogInfo.LogOutE("inquiry", "" + result.result);
				Json json = new Json(result.result);

				if (json.has("code")) {
					String code = json.getString("code");
					// Success sends 77 with no object; a non-zero code sends 1 with msg only when
					// msg is present.
					if (code.equals("0")) {
						handler.sendMessage(handler.obtainMessage(77));
					} else if (json.has("msg")) {
						handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
					}
				}
			}

		});
	}

}
