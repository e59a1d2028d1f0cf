/*
 * Wraps the account and profile endpoints of one HTTP API. Each public method builds a request,
 * sends it asynchronously, and reports the outcome only by posting a Message to the Handler given
 * at construction. POST methods turn a Json object into a UTF-8 body labelled as JSON, and GET
 * methods put the stored token in the query string. A reply counts as success only when its code
 * field reads "0", which posts a what value specific to that method; transport failures and server
 * errors both post what 1. registerWithCode and login save the returned session in Configs, and
 * the other token-bearing calls read that token back, so one of those two must succeed first.
 */
package com.ck.webdata;

import android.content.Context;
import android.os.Handler;

import com.ck.model.CaseModel;
import com.ck.model.EntrepreneurshipModel;
import com.ck.model.InquirerModel;
import com.ck.model.JobsModel;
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
 * Results never come back as return values: every method returns void, and the caller learns the
 * outcome only from Messages on the handler field.
 */
public class UserEngine extends BaseEngine {

    /**
     * Receives every outcome. what 1 means a failure of any call, with obj either null or the
     * server's msg text; each other what value means one particular call succeeded, and for the
     * read calls obj carries the parsed model or list.
     */
    private Handler handler;
    /**
     * Used only as the Context argument to the Configs getters and setters, to read the token and
     * to save session values after registration or login.
     */
    private Context activity;

    public UserEngine(Context activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        // Several methods, getUserInfo among them, send through the inherited post field without
        // assigning it, so post must already hold a client when they run. Only registerSms,
        // registerWithCode and login assign a fresh HttpUtils themselves.
        initHttpUtils();
    }

    /**
     * 注册短信验证码
     *
     * @param phoneNum
     */
    public void registerSms(String phoneNum) {
        RequestParams params = new RequestParams();
        // The JSON content type plus a StringEntity body make the request carry raw JSON text
        // rather than form fields; every POST method here repeats this pair.
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("mobile", phoneNum);
        try {
            // utf-8 is a charset every Java runtime must support, so this catch is not expected to
            // run. If it did, the stack trace is printed, no body is set, and the request is still
            // sent.
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Replaces the inherited post client with a new one. Later calls that do not assign post,
        // such as getUserInfo, then send through this instance.
        post = new HttpUtils();
        // The endpoint is the fixed base address followed by a path from Constants; the callback
        // below handles the reply.
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.registerSm, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // A network or HTTP-level failure posts what 1 with a null obj, so the handler has
                // no server text to show.
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("registerSms", "" + responseInfo.result);

                // Worked example: a reply of {"code":"0"} posts what 101. A reply of
                // {"code":"7","msg":"busy"} posts what 1 with obj "busy".
                Json json = new Json(responseInfo.result);
                // If code is missing, or if code is not "0" and msg is missing, no message is
                // posted at all, and the handler is never told that the request ended.
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        handler.sendMessage(handler.obtainMessage(101));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过手机短信验证注册
     *
     * @param num
     * @param pwd
     * @param code
     */
    public void registerWithCode(String num, String pwd, String code) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("mobile", num);
        json.put("code", code);
        // The SMS code from registerSms goes alongside the mobile number and the chosen password.
        json.put("password", pwd);

        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post = new HttpUtils();
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.register, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("registerWithCode", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Success also needs a result object; a code "0" reply without result
                        // posts nothing.
                        if (json.has("result")) {
                            // The six session values are saved before what 102 is posted, so
                            // whatever the handler calls next reads the new token from Configs.
                            // Examples are getUserInfo and createCK.
                            Json result = json.getJson("result");
                            Configs.setHeadUrl(activity, result.getString("avatar"));
                            Configs.setName(activity, result.getString("name"));
                            Configs.setToken(activity, result.getString("token"));
                            Configs.setUserId(activity, result.getInt("id"));
                            // The stored password comes from the reply's imPwd field, not from the
                            // pwd argument sent in the request.
                            Configs.setPwd(activity, result.getString("imPwd"));
                            Configs.setLogin(activity, true);
                            handler.sendMessage(handler.obtainMessage(102));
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

    /**
     * Builds the same request and parses the same reply as registerWithCode, minus the SMS code;
     * the name argument is sent as the mobile field. Success saves the same six values in Configs
     * and posts what 201.
     */
    public void login(String name, String pwd) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("mobile", name);
        json.put("password", pwd);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post = new HttpUtils();
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.login, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("login", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    // Any non-"0" code takes the error branch below, including a wrong password if
                    // the server reports it that way. The handler then gets what 1 with the
                    // server's msg, if one was sent.
                    if (json.getString("code").equals("0")) {
                        if (json.has("result")) {
                            Json result = json.getJson("result");
                            Configs.setHeadUrl(activity, result.getString("avatar"));
                            Configs.setName(activity, result.getString("name"));
                            Configs.setToken(activity, result.getString("token"));
                            Configs.setUserId(activity, result.getInt("id"));
                            Configs.setPwd(activity, result.getString("imPwd"));
                            // Setting the login flag alongside the token lets other code check
                            // Configs rather than keep its own state.
                            Configs.setLogin(activity, true);
                            handler.sendMessage(handler.obtainMessage(201));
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

    /**
     * 获得用户信息
     */
    public void getUserInfo() {
        // GET with no body. The token is read from Configs at call time and appended as-is to the
        // query string, so it is whatever login or registerWithCode last stored.
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/" + Constants.getUserInfo + "?token=" + Configs.getToken(activity), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("createCK onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("getUserInfo", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // The parsed UserModel becomes the obj of what 110; the handler casts it
                        // back to UserModel.
                        UserModel model = new UserModel();
                        model.parseJson(json.getJson("result"));
                        handler.sendMessage(handler.obtainMessage(110, model));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends name, mobile, mail, idcard and idPhotos together with the stored token. urls is passed
     * as one string, so if several photo URLs are involved, the caller joins them.
     */
    public void createCK(String username, String idcard, String phonenum,
                         String email, String urls) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        // The token rides in the JSON body here, unlike the GET calls, which put it in the query
        // string.
        json.put("token", Configs.getToken(activity));
        json.put("name", username);
        json.put("mobile", phonenum);
        json.put("mail", email);
        json.put("idcard", idcard);
        json.put("idPhotos", urls);

        LogInfo.LogOutE("createCK", " name=" + username + "\n mobile=" +
                phonenum + "\n mail=" + email + "\n idcard=" + idcard + "\n idPhotos=" + urls);

        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // No new HttpUtils is created; the request goes through the current post client.
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.createCK, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("createCK onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("createCK", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Success posts what 104 with no obj, because the reply's result is not
                        // read.
                        handler.sendMessage(handler.obtainMessage(104));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends ten profile fields from the model plus the stored token; success posts what 105.
     */
    public void createInquirer(InquirerModel inquirerModel) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("name", inquirerModel.getName());
        json.put("mobile", inquirerModel.getMobile());
        // Long.valueOf accepts a String or a long. If getAreaId returns a String, a non-numeric
        // value throws NumberFormatException here, before any request exists, and the handler
        // hears nothing. The same applies to jobAreaId below.
        json.put("areaId", Long.valueOf(inquirerModel.getAreaId()));
        json.put("mail", inquirerModel.getEmail());
        json.put("address", inquirerModel.getAddress());
        json.put("company", inquirerModel.getCompany());
        json.put("title", inquirerModel.getTitle());
        json.put("jobAreaId", Long.valueOf(inquirerModel.getJobAreadid()));
        json.put("idPhotos", inquirerModel.getIdPhotos());
        json.put("jobPhotos", inquirerModel.getJobPhotos());

        // The log also prints jobMobile, startDate and endDate, none of which are put into the
        // request body.
        LogInfo.LogOutE("work Info", "name:" + inquirerModel.getName() + "\nmobile:" + inquirerModel.getMobile()
                + "\nmail:" + inquirerModel.getEmail()
                + "\naddress:" + inquirerModel.getAddress() + "\ncompany:" + inquirerModel.getCompany()
                + "\ntitle:" + inquirerModel.getTitle() + "\njobAreaId:" + inquirerModel.getJobAreadid()
                + "\njobMobile:" + inquirerModel.getJobmobile() + "\nstartDate:" + inquirerModel.getStartDate()
                + "\nendDate:" + inquirerModel.getEndDate() + "\nidPhotos:" + inquirerModel.getIdPhotos()
                + "\njobPhotos:" + inquirerModel.getJobPhotos());

        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.createInquirer, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("createInquirer onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("createInquirer", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Only the code is checked; any result data the server returns is ignored.
                        handler.sendMessage(handler.obtainMessage(105));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置用户基本信息
     */
    public void setInfo(String name, String mobile, String sex, int cityId, String school) {
        // Updates basic profile fields; success posts what 106 and leaves the name stored in
        // Configs as it was.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("name", name);
        json.put("mobile", mobile);
        json.put("sex", sex);
        // cityId goes in as a JSON number from the int parameter, while sex stays whatever string
        // the caller passed.
        json.put("cityId", cityId);
        json.put("school", school);
        LogInfo.LogOutE("setInfo", "name:" + name + "\nmobile:" + mobile + "\nsex:" + sex + "\ncityId:" + cityId + "\nschool:" + school);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.setInfo, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("setInfo onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("setInfo", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // The handler usually refreshes its own view of the user after this, since
                        // no updated model is sent back with the message.
                        handler.sendMessage(handler.obtainMessage(106));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }


    /**
     * 添加创业经历
     *
     * @param name
     * @param title
     * @param startime
     * @param endtime
     * @param introduction
     */
    public void addEntrepreneurship(String name, String title, String startime,
                                    String endtime, String introduction) {
        // Adds one entrepreneurship record; the records come back later through getCreateList.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("name", name);
        json.put("title", title);
        // Start and end times are sent as the strings given. Nothing here checks their format, or
        // that the start comes before the end.
        json.put("startTime", startime);
        json.put("endTime", endtime);
        json.put("introduction", introduction);
        LogInfo.LogOutE("addEntrepreneurship", "name:" + name + "\ntitle:" + title + "\nstartime:" + startime + "\nendtime:" + endtime + "\nintroduction:" + introduction);

        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The path comes from Constants.addCreate, the counterpart of Constants.getCreates used by
        // getCreateList.
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.addCreate, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("createCK onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("addEntrepreneurship", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Success posts what 107 with no obj.
                        handler.sendMessage(handler.obtainMessage(107));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取创业经历列表
     */
    public void getCreateList() {
        // Fetches every entrepreneurship record for the stored token, again with the token in the
        // query string.
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/" + Constants.getCreates + "?token=" + Configs.getToken(activity), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("getCreateList onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("getCreateList", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // A code "0" reply without result posts nothing, so the handler does not
                        // get an empty list in that case.
                        if (json.has("result")) {
                            // Each array element becomes one EntrepreneurshipModel, in the order
                            // the server sent them. Example: a result of two objects yields a
                            // two-item list; an empty array yields an empty list, still posted as
                            // what 108.
                            Json[] jsons = json.getJsonArray("result");
                            List<EntrepreneurshipModel> list = new ArrayList<>();
                            for (int i = 0; i < jsons.length; i++) {
                                EntrepreneurshipModel model = new EntrepreneurshipModel();
                                model.parseJson(jsons[i]);
                                list.add(model);
                            }
                            handler.sendMessage(handler.obtainMessage(108, list));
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

    /**
     * 添加投资案例
     *
     * @param model
     */
    public void addInvest(CaseModel model) {
        // Sends one investment case built from the model's getters; success posts what 111.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("name", model.getName());
        // Model getters map to server keys as follows: getTime to investTime, getInfo to
        // introduction, getMoney to amount, and getLunciIndex to financing.
        json.put("investTime", model.getTime());
        json.put("introduction", model.getInfo());
        json.put("amount", model.getMoney());
        json.put("financing", model.getLunciIndex());
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.addInvest, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("addCase onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("addEntrepreneurship", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // No obj is attached; the new case shows up only through a later
                        // getInvests call.
                        handler.sendMessage(handler.obtainMessage(111));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取投资案例列表
     */
    public void getInvests() {
        // Reads the stored investment cases for the current token and hands them back as what 109.
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/" + Constants.getInvests + "?token=" + Configs.getToken(activity), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("getInvests onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("getInvests", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        if (json.has("result")) {
                            // Same loop as getCreateList but building CaseModel items; the
                            // ArrayList keeps server order, and its size equals the result array's
                            // length.
                            Json[] jsons = json.getJsonArray("result");
                            List<CaseModel> list = new ArrayList<>();
                            for (int i = 0; i < jsons.length; i++) {
                                CaseModel model = new CaseModel();
                                model.parseJson(jsons[i]);
                                list.add(model);
                            }
                            handler.sendMessage(handler.obtainMessage(109, list));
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

    /**
     * 添加工作经历
     *
     * @param model
     */
    public void addJob(JobsModel model) {
        // Sends one work-history entry from the model; success posts what 112.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("name", model.getName());
        json.put("title", model.getTitle());
        // getStart and getEnd are sent under the keys startDate and endDate.
        json.put("startDate", model.getStart());
        json.put("endDate", model.getEnd());
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.addJob, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("addJob onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("addJob", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // No result data is read back; callers use getjobs to see the stored list.
                        handler.sendMessage(handler.obtainMessage(112));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取工作经历
     */
    public void getjobs() {
        // Reads the work-history list for the stored token.
        post.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/raise-api/" + Constants.getJobs + "?token=" + Configs.getToken(activity), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("getjobs onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("getjobs", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        if (json.has("result")) {
                            // Each element becomes one JobsModel. The whole list is posted as the
                            // obj of what 110, so the handler has to treat obj as a
                            // List<JobsModel>.
                            Json[] jsons = json.getJsonArray("result");
                            List<JobsModel> list = new ArrayList<>();
                            for (int i = 0; i < jsons.length; i++) {
                                JobsModel model = new JobsModel();
                                model.parseJson(jsons[i]);
                                list.add(model);
                            }
                            handler.sendMessage(handler.obtainMessage(110, list));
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


    /**
     * 添加投资信息，变为投资人
     *
     * @param type
     * @param financing
     * @param urls
     * @param tabs
     */
    public void createInvestor(int type, String financing, StringBuffer urls, String tabs) {
        // Sends the investor details: type as a JSON number, financing and tags as strings, and
        // the StringBuffer of photo URLs handed to Json.put as-is. Success posts what 113.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("type", type);
        json.put("financing", financing);
        json.put("photos", urls);
        json.put("tags", tabs);
        // The same four values appear in the log as in the request body, which helps compare what
        // was sent against the server's reply.
        LogInfo.LogOutE("createInvestor", "type:" + type + "\nfinancing:" + financing + "\nphotos:" + urls + "\ntags:" + tabs);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.createInvestor, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("createInvestor onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("createInvestor", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // The reply's result, if any, is not parsed; only the code decides the
                        // outcome.
                        handler.sendMessage(handler.obtainMessage(113));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 修改登录密码
     *
     * @param old
     * @param newPwd
     */
    public void changePwd(String old, String newPwd) {
        // Sends the old and new passwords under the keys old and new, next to the token. Success
        // posts what 114 and changes nothing in Configs, so the stored session values stay as they
        // were.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("token", Configs.getToken(activity));
        json.put("old", old);
        json.put("new", newPwd);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.changepwd, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("changePwd onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("changePwd", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // The handler treats what 114 as done; any server msg on success is
                        // dropped.
                        handler.sendMessage(handler.obtainMessage(114));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 找回密码短信验证
     *
     * @param phone_input
     */
    public void findPwdSms(String phone_input) {
        // Requests a password-reset SMS for the given mobile. No token is needed, since the user
        // may not be logged in, and the body holds only the mobile.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("mobile", phone_input);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Unlike registerSms, no new HttpUtils is made; the request goes through the current post
        // client.
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.findPwdSms, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("changePwd onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("changePwd", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Success posts what 115; the SMS code the user then receives is passed to
                        // findPwd.
                        handler.sendMessage(handler.obtainMessage(115));
                    } else {
                        if (json.has("msg")) {
                            handler.sendMessage(handler.obtainMessage(1, json.getString("msg")));
                        }
                    }
                }
            }
        });
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param pwd
     * @param code
     */
    public void findPwd(String mobile, String pwd, String code) {
        // Completes the reset with the mobile, the new password and the SMS code from findPwdSms.
        // The request body carries no token.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Json json = new Json();
        json.put("mobile", mobile);
        json.put("password", pwd);
        json.put("code", code);
        try {
            params.setBodyEntity(new StringEntity(json.toNormalString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The path is Constants.findPwd, distinct from the Constants.register path used by
        // registerWithCode, even though both bodies carry mobile, password and code.
        post.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/raise-api/" + Constants.findPwd, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogInfo.LogOutE("changePwd onFailure", exception.getExceptionCode() + ":" + msg);
                handler.sendMessage(handler.obtainMessage(1));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogInfo.LogOutE("changePwd", "" + responseInfo.result);

                Json json = new Json(responseInfo.result);
                if (json.has("code")) {
                    if (json.getString("code").equals("0")) {
                        // Success posts what 116 and, unlike registerWithCode, saves no session,
                        // so the user still has to call login afterwards.
                        handler.sendMessage(handler.obtainMessage(116));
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
