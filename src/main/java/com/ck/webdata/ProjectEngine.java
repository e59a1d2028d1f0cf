/*
 * Wraps the project-related server API for the Android client. Each public method builds one
 * asynchronous xUtils request: POST calls carry a UTF-8 JSON body, and GET calls carry their
 * parameters in the query string. Most requests also include the stored token. The callback reads
 * the response envelope, which holds "code" plus "result", "data" or "msg". It parses that into
 * model objects and posts them to the Handler given at construction, using a distinct what value
 * per operation. Failures are reported as what=1. Some methods create a fresh HttpUtils in the
 * inherited post field before sending, while others send through whatever that field already
 * holds.
 */
package com.ck.webdata;

import android.content.Context;
import android.os.Handler;

import com.ck.model.CommentModel;
import com.ck.model.LeaderModel;
import com.ck.model.ProjectModel;
import com.ck.model.TagModel;
import com.ck.model.UserChat;
import com.ck.model.UserModel;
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
 * Every method returns immediately; results arrive only later as Handler messages, so callers must
 * match replies by their what value.
 */
public class ProjectEngine extends BaseEngine {

	/**
	 * Receives every outcome. what=1 means failure, with an optional server message String as obj,
	 * and 301–323 mark the individual successes.
	 */
	private Handler handler;
	/**
	 * Used only to read the current token through Configs.getToken, so the token is read again on
	 * each call rather than cached here.
	 */
	private Context context;

	/**
	 * initHttpUtils runs before any request method can be called. Methods that call post.send
	 * without assigning post first depend on the state this call, or an earlier request, leaves in
	 * that inherited field.
	 */
	public ProjectEngine(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		initHttpUtils();
	}

	// 根据处于状态获取项目列表
	public void getProjectList(int page, int size, int status) {
		// Logged on every call, before the request is built.
		LogInfo.LogOutE("ProjectListEngine", "getProjectList");
		RequestParams params = new RequestParams();
		// The JSON content type goes with the body set below; every POST method in this class sets
		// the same header.
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("page", page);
		json.put("size", size);
		json.put("status", status);
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run. If it did, the request would still be sent, only without a body.
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A new HttpUtils replaces the shared post field, so this request is not tied to a client
		// left over from earlier calls.
		post = new HttpUtils();
		// The endpoint path comes from Constants and is appended to the shared API prefix, which
		// is the same for every method in this class.
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.projectbyStatus, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getProjectList", backResult.result + "");
				Json json = new Json(backResult.result);
				// When the response has no "code" key, nothing is posted at all, so the waiting
				// screen gets neither 301 nor 1.
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// A "0" code without a "result" key also posts nothing.
						if (json.has("result")) {
							Json[] resultJson = json.getJsonArray("result");
							List<ProjectModel> pmModels = new ArrayList<ProjectModel>();
							// For an empty array the loop is skipped, but the empty list is still
							// sent with 301, so the receiver can tell an empty page from a
							// failure.
							if (resultJson.length > 0) {
								for (int i = 0; i < resultJson.length; i++) {
									Json modelJson = resultJson[i];
									ProjectModel pmModel = new ProjectModel();
									pmModel.parseJson(modelJson);
									pmModels.add(pmModel);
								}
							}
							// obj is a List<ProjectModel> in server order, one model per array
							// element, each filled by ProjectModel.parseJson.
							handler.sendMessage(handler.obtainMessage(301, pmModels));
						}
					} else {
						// A non-zero code is reported with what=1 and no obj; any server "msg" is
						// not passed on here.
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport errors use the same what=1 as server rejections, so the receiver
				// cannot tell the two apart.
				handler.sendMessage(handler.obtainMessage(1));
			}
		});
	}

	/**
	 * Sends the new project's fields as a JSON POST. phase and financing go as index values, not
	 * labels, and tags go as the single pre-joined string from getTag_str.
	 */
	public void createProject(ProjectModel model) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		// The token is taken from the context at call time; a missing token is sent as whatever
		// Configs.getToken returns.
		json.put("token", Configs.getToken(context));
		json.put("company", model.getComany());
		LogInfo.LogOutE("comany", "" + model.getComany());
		json.put("title", model.getTitle());
		LogInfo.LogOutE("title", "" + model.getTitle());
		json.put("description", model.getDescription());
		LogInfo.LogOutE("description", "" + model.getDescription());
		json.put("phase", model.getPhaseIndex());
		LogInfo.LogOutE("phase", "" + model.getPhaseIndex());
		json.put("financing", model.getFinancingIndex());
		LogInfo.LogOutE("financing", "" + model.getFinancingIndex());
		// Only the leader's name is sent, not the whole LeaderModel. model.getLeader() must be
		// non-null before calling, or this line throws before any request goes out.
		json.put("leader", model.getLeader().getName());
		LogInfo.LogOutE("leader", "" + model.getLeader().getName());
		json.put("tags", model.getTag_str());
		LogInfo.LogOutE("tags", "" + model.getTag_str());
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.createProject, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Logs the xUtils exception code with the message, then reports a plain failure
				// without obj.
				LogInfo.LogOutE("createProject", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("createProject", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// Success carries no obj; the receiver only learns that the create call
						// was accepted.
						handler.sendMessage(handler.obtainMessage(302));
					} else {
						// Non-zero codes are forwarded with the server's "msg" as obj. When "msg"
						// is absent, nothing is posted at all.
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}

	// 根据id获取项目信息详情
	public void getDetail(int id) {
		// Unlike most methods, this one sends through the existing post field without creating a
		// new HttpUtils. id and token are joined directly into the query string.
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.projectDetail + "?id=" + id + "&token=" + Configs.getToken(context), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getDetail", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getDetail", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						if (json.has("result")) {
							ProjectModel model = new ProjectModel();
							// Here "result" is read as a single object through getJson, not as an
							// array. The one ProjectModel it fills is sent with what=303.
							model.parseJson(json.getJson("result"));
							handler.sendMessage(handler.obtainMessage(303, model));
						}
					} else {
						// Non-zero codes post what=1 without the server message.
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}
		});
	}

	// 获取我的项目列表
	public void getMyProjectList() {
		// Only the token identifies the user; the server returns that user's projects, which are
		// sent as a list with what=304.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.mineProjectList + "?token=" + Configs.getToken(context), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getMyProjectList", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						if (json.has("result")) {
							Json[] resultJson = json.getJsonArray("result");
							List<ProjectModel> pmModels = new ArrayList<ProjectModel>();
							// The length check only skips the loop. An empty result still produces
							// an empty list sent with 304.
							if (resultJson.length > 0) {
								for (int i = 0; i < resultJson.length; i++) {
									Json modelJson = resultJson[i];
									ProjectModel pmModel = new ProjectModel();
									pmModel.parseJson(modelJson);
									pmModels.add(pmModel);
								}
							}
							handler.sendMessage(handler.obtainMessage(304, pmModels));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}
		});
	}

	// 关注项目
	public void collectionProject(String projectId) {
		// Body keys are "id" and "token". removeFavor sends the same body shape to a different
		// endpoint.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("id", projectId);
		json.put("token", Configs.getToken(context));
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reuses the current post field rather than creating a client.
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.favorPorject, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));

			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("collectionProject", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// Success posts what=305 with no obj; non-zero codes post what=1 without
						// the server message.
						handler.sendMessage(handler.obtainMessage(305));

					}else {
						handler.sendMessage(handler.obtainMessage(1));
				}
			}
			}

		});
	}

	/**
	 * Mirrors collectionProject: same body keys and same reuse of the post field. Success is
	 * reported as what=307.
	 */
	public void removeFavor(String projectId) {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("id", projectId);
		json.put("token", Configs.getToken(context));
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.removeFavor, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));

			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("removeFavor", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// 307, not 306, is the success code here; 306 belongs to
						// getCollectionList.
						handler.sendMessage(handler.obtainMessage(307));
					}else {
						handler.sendMessage(handler.obtainMessage(1));
				}
			}
		}
		});
	}
	
	
	/**
	 * GET with the token only, sent through the existing post field. Results come back as a
	 * ProjectModel list with what=306.
	 */
	public void getCollectionList() {
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.favorProjectList + "?token=" + Configs.getToken(context), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));

			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				// This callback logs under the "collectionProject" tag, so its output sits with
				// collectionProject's in the log.
				LogInfo.LogOutE("collectionProject", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						if (json.has("result")) {
							Json[] resultJson = json.getJsonArray("result");
							List<ProjectModel> pmModels = new ArrayList<ProjectModel>();
							if (resultJson.length > 0) {
								for (int i = 0; i < resultJson.length; i++) {
									Json modelJson = resultJson[i];
									ProjectModel pmModel = new ProjectModel();
									pmModel.parseJson(modelJson);
									pmModels.add(pmModel);
								}
							}
							handler.sendMessage(handler.obtainMessage(306, pmModels));
						}
					}else {
						handler.sendMessage(handler.obtainMessage(1));
				}
			}
			}

		});
	}
	
	
    
	// 项目投资
	public void projectInvest(String projectId,String amount) {
		// amount is a String and is put into the body unchanged; no numeric check or formatting
		// happens here.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("id", projectId);
		json.put("token", Configs.getToken(context));
		json.put("amount", amount);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.projectInvest, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("projectInvest", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						if (json.has("result")) {
							// On success "result" is read as a String id and sent as obj of
							// what=309. A "0" code without "result" posts nothing.
							String ckId = json.getString("result");
							handler.sendMessage(handler.obtainMessage(309, ckId));
						}
					} else {
						// The error branch reads "msg" without first checking has("msg"), unlike
						// most other methods here.
						handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
					}
				}
			}
		});
	}

	// 获取项目投资人
	public void getprojectInvestors(String projectId) {
		// The token comes before id in the query string. Each array element becomes a UserModel,
		// and the list is sent with what=310.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.getprojectInvestors + "?token=" + Configs.getToken(context) + "&id=" + projectId, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));

			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getprojectInvestors", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						if (json.has("result")) {
							Json[] resultJson = json.getJsonArray("result");
							List<UserModel> userModels = new ArrayList<UserModel>();
							if (resultJson.length > 0) {
								for (int i = 0; i < resultJson.length; i++) {
									Json modelJson = resultJson[i];
									UserModel model = new UserModel();
									model.parseJson(modelJson);
									userModels.add(model);
								}
							}
							handler.sendMessage(handler.obtainMessage(310, userModels));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			}
		});
	}
	
	
	
	
	// 将项目添加到群
	public void addToGroup(String projectId) {
		// The body key is "projectId" here, whereas the favor calls use "id" for the same kind of
		// value.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", projectId);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.addToGroup, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The log tag says "addJob", so failures from this method appear under that name.
				LogInfo.LogOutE("addJob onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("addToGroup", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					// Both conditions must hold. A "0" code without "result" falls into the else
					// branch and is treated like an error: msg is forwarded if present, otherwise
					// nothing is posted.
					if (json.getString("code").equals("0") && json.has("result")) {
						String groupId = json.getString("result");
						// The String in "result" is passed as obj of what=308.
						handler.sendMessage(handler.obtainMessage(308, groupId));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	
	//机构投资人
	public void getOrganizationAll() {
		
		// No token is sent, and both lists come from one response.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.organizationAll, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("addJob onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getOrganizationAll", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						// "result" is an object holding two arrays, "groups" and "investors", read
						// side by side.
						Json resultJson= json.getJson("result");
						Json[] groups=resultJson.getJsonArray("groups");
						Json[] investors=resultJson.getJsonArray("investors");
						//获取机构列表
						List<LeaderModel> leaderModelList=new ArrayList<LeaderModel>();
						// No length guard is needed; an empty array runs the loop zero times and
						// still yields an empty list.
						for (int i=0;i<groups.length;i++) {
							LeaderModel leaderModel=new LeaderModel();
							leaderModel.parseJson(groups[i]);
							leaderModelList.add(leaderModel);
						}
						//发送机构列表
						handler.sendMessage(handler.obtainMessage(311, leaderModelList));
						//获取个人列表
						List<UserModel> userModelList=new ArrayList<UserModel>();
						// Investors are parsed as UserModel while groups are parsed as
						// LeaderModel, matching the two lists' element types.
						for (int i=0;i<investors.length;i++) {
							UserModel userModel=new UserModel();
							userModel.parseJson(investors[i]);
							userModelList.add(userModel);
						}
						//发送个人列表
						handler.sendMessage(handler.obtainMessage(312, userModelList));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	//分页获取机构列表
	public void getGroups(int page,int size) {
		// page and size go into the query string as given; no token is sent. Groups come back as
		// LeaderModel items with what=314.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.getGroups+"?page="+page+"&size="+size, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getGroups onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getGroups", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						// Here "result" is the array itself, unlike getOrganizationAll where
						// groups sit under result.groups.
						Json[] groups=json.getJsonArray("result");
						//获取机构列表
						List<LeaderModel> leaderModelList=new ArrayList<LeaderModel>();
						for (int i=0;i<groups.length;i++) {
							LeaderModel leaderModel=new LeaderModel();
							leaderModel.parseJson(groups[i]);
							leaderModelList.add(leaderModel);
						}
						//发送机构列表
						handler.sendMessage(handler.obtainMessage(314, leaderModelList));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	//获取投资人
	public void getInvestors(int page,int size) {
		// Same paging query as getGroups, but the reply is a UserModel list with what=313. The
		// what values do not follow method order.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.getInvestors+"?page="+page+"&size="+size, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getInvestors onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getInvestors", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						Json[] investors=json.getJsonArray("result");
						//获取个人列表
						List<UserModel> userModelList=new ArrayList<UserModel>();
						for (int i=0;i<investors.length;i++) {
							UserModel userModel=new UserModel();
							userModel.parseJson(investors[i]);
							userModelList.add(userModel);
						}
						//发送个人列表
						handler.sendMessage(handler.obtainMessage(313, userModelList));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
  //未询价项目列表
	public void getUninquiryProject(int page,int size) {
		// Reuses the current post field and sends no token. ProjectModel items are posted with
		// what=315.
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.getUninquiry+"?page="+page+"&size="+size, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getUninquiryProject onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getUninquiryProject", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						Json[] uninquirys=json.getJsonArray("result");
						List<ProjectModel> projectModels=new ArrayList<ProjectModel>();
						for (int i=0;i<uninquirys.length;i++) {
							ProjectModel model =new ProjectModel();
							model.parseJson(uninquirys[i]);
							projectModels.add(model);
						}
						//发送
						handler.sendMessage(handler.obtainMessage(315, projectModels));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
    //申请询价
	public void inquiry(String projectId) {
		// Same body as uninquiry; only the endpoint and the success code (316 against 319) differ.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", projectId);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.inquiry, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("inquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("inquiry", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// Success carries no obj.
						handler.sendMessage(handler.obtainMessage(316));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	//取消询价
	public void uninquiry(String projectId) {
		// Mirror of inquiry for the cancel endpoint; success is what=319.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", projectId);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.uninquiry, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("uninquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("uninquiry", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(319));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	//我的询价项目列表
	public void getMyinquire(int page,int size) {
		// Reuses the current post field. page, size and token are all in the query string, and
		// results are posted with what=317.
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.myInquiry+"?page="+page+"&size="+size+"&token="+Configs.getToken(context), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getMyinquire onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getMyinquire", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						Json[] myInquiry=json.getJsonArray("result");
						List<ProjectModel> projectModels=new ArrayList<ProjectModel>();
						for (int i=0;i<myInquiry.length;i++) {
							ProjectModel model =new ProjectModel();
							model.parseJson(myInquiry[i]);
							projectModels.add(model);
						}
						//发送
						handler.sendMessage(handler.obtainMessage(317, projectModels));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	
	//我的投资
	public void getMyInvest() {
		// Results go through parseJsonForInvest rather than parseJson, so each ProjectModel here
		// is filled by the invest-specific parser. The list is sent with what=318.
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.myInvest+"?token="+Configs.getToken(context), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("getMyInvest onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("getMyInvest", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0") && json.has("result")) {
						Json[] myInvest=json.getJsonArray("result");
						List<ProjectModel> projectModels=new ArrayList<ProjectModel>();
						for (int i=0;i<myInvest.length;i++) {
							ProjectModel model=new ProjectModel();
							model.parseJsonForInvest(myInvest[i]);
							projectModels.add(model);
						}
						//发送
						handler.sendMessage(handler.obtainMessage(318, projectModels));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	 
	
	
	//提交询价信息
	public void submitInquiry(String projectId,int inquiryTime,String address,String content) {
		// inquiryTime is sent as an int, while address and content are strings. Success is
		// what=320 with no obj.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", projectId);
		json.put("inquiryTime", inquiryTime);
		json.put("address", address);
		json.put("content", content);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.submitInquiry, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("submitInquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("submitInquiry", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(320));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	
	//提交评论
	public void comment(CommentModel commentModel) {
		// Score and content are taken from the CommentModel at call time. Success is what=321 with
		// no obj.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", commentModel.getProjectId());
		json.put("score", commentModel.getScore());
		json.put("content", commentModel.getContent());
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.comment, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// This method logs under the "submitInquiry" tags, as do sendCommentTag and
				// groupAvatars' failure path, so those entries mix in the log.
				LogInfo.LogOutE("submitInquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}
			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("submitInquiry", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(321));
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	//提交评论标签
	public void sendCommentTag(String projectId,String tag) {
		// Sends one tag string for a project. On success the server's "data" object becomes a
		// TagModel posted with what=322.
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		Json json = new Json();
		json.put("token", Configs.getToken(context));
		json.put("projectId", projectId);
		json.put("tag", tag);
		try {
			params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/raise-api/" + Constants.commentTag, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("submitInquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}
			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("submitInquiry", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// The result sits under "data", not "result". When "data" is missing, or
						// its string form is "null", a successful call posts nothing at all.
						if (json.has("data")&&!json.getString("data").equals("null")) {
							TagModel tagModel=new TagModel();
							// TagModel is filled by its comment-specific parser,
							// parseJsonForComment.
							tagModel.parseJsonForComment(json.getJson("data"));
							handler.sendMessage(handler.obtainMessage(322, tagModel));
						}
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}
	
	
	
	//根据群组id获取群组头像
	public void groupAvatars(String imGroup) {
		// imGroup is logged and then joined into the query string after the token.
		LogInfo.LogOutE("groupAvatars", "imGroup:"+imGroup);
		post = new HttpUtils();
		post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/raise-api/" + Constants.groupAvatars+"?token="+Configs.getToken(context)+"&imGroup="+imGroup, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogInfo.LogOutE("submitInquiry onFailure", error.getExceptionCode() + ":" + msg);
				handler.sendMessage(handler.obtainMessage(1));
			}
			@Override
			public void onSuccess(ResponseInfo<String> backResult) {
				LogInfo.LogOutE("groupAvatars", backResult.result + "");
				Json json = new Json(backResult.result);
				if (json.has("code")) {
					if (json.getString("code").equals("0")) {
						// Same guard style as sendCommentTag: a missing "result", or one whose
						// string form is "null", means no message even though code was "0".
						if (json.has("result")&&!json.getString("result").equals("null")) {
							Json[] usersJson=json.getJsonArray("result");
							List<UserChat> memberList=new ArrayList<UserChat>();
							// Builds UserChat entries by hand rather than through a model parser:
							// "id" maps to username, "name" to nick and "avatar" to avatar. For
							// example, {id:"7", name:"A", avatar:"x"} gives username "7", nick "A"
							// and avatar "x".
							for (Json user : usersJson) {
								UserChat userChat=new UserChat();
								userChat.setUsername(user.getString("id"));
								userChat.setNick(user.getString("name"));
								userChat.setAvatar(user.getString("avatar"));
								memberList.add(userChat);
							}
							// The member list, possibly empty, is posted with what=323.
							handler.sendMessage(handler.obtainMessage(323, memberList));
						}
					} else {
						if (json.has("msg")) {
							handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
						}
					}
				}
			}
		});
	}

}
