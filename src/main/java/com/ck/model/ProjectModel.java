/*
 * Project data model filled from Json by parseJson for full project details, by parseJsonForInvest
 * for investment records, or by parseJsonForGroup for group entries. Each of these only overwrites
 * the fields whose keys are present. Numeric JSON values are mostly kept as decimal strings, and
 * the phase, financing, status and publish getters turn those strings back into indices into
 * Constants label arrays. Nested lists and objects are parsed by their own model classes and
 * parcelled through their CREATORs. The Parcelable support lets an instance travel between Android
 * components, and it requires writeToParcel and the Parcel constructor to handle the same fields
 * in the same order.
 */
package com.ck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ck.utils.Constants;
import com.ck.utils.Json;

import java.util.ArrayList;
import java.util.List;

public class ProjectModel extends BaseModel implements Parcelable{
    public String name;
    public String ctime;
    public String utime;
    public String endTime;
    public String uid;
    public String avatar;
    public String image;
    public String title;
    public String phase;
    public String financing;
    public String description;
    public String money;
    public String ratio;
    public String resume;

    public String leastMoney;
    public String limitPeople;
    public String buyMoney;
    public String buyNum;
    /**
     * Unlike the other counters this is an int: parseJson stores getInt directly, and it is
     * parcelled with writeInt/readInt.
     */
    public int collectNum;
    public String browseNum;
    public String likeNum;
    public String status;

    /**
     * No parse method reads a key for this field, so it is set only through the setter or the
     * parcel.
     */
    public String project_status;
    public String categoryId;
    public String progress;
    public String charge;
    public String advantage;
    public String video;
    public String publish;
    public String appraisement;
    public String inquireStatus;
    public String companyId;

    public List<MemberModel> members;
    public List<FinancingsModel> financings;
    public List<RecommendModel> recommends;

    /**
     * Set only through the setter or the parcel; parseJson does not read it.
     */
    public String comany;
    /**
     * The JSON "research" key fills inquirerModel rather than this string, so this field is set
     * only through the setter or the parcel.
     */
    public String research;
    public LeaderModel leader;
    public List<TagModel> tags;
    /**
     * Comma-joined "tag" values of the tags array, built in parseJson alongside the tags list.
     */
    public String tag_str;

    public String remainDay;
    public String favorStatus;
    /**
     * parseJson reads "id" with getInt and stores it as a string, while parseJsonForInvest takes
     * it from "projectId" with getString.
     */
    public String id;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    /**
     * Of this group, parseJson reads only leaderName and imGroupId; creator, companyName,
     * auditStatus and auditRemark come only from setters or the parcel.
     */
    public String creator;
    public String companyName;
    public String leaderName;
    public String auditStatus;
    public String auditRemark;
    public String imGroupId;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public String getProject_status() {
        return project_status;
    }

    public void setProject_status(String project_status) {
        this.project_status = project_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComany() {
        return comany;
    }

    public void setComany(String comany) {
        this.comany = comany;
    }

    public String getTag_str() {
        return tag_str;
    }

    public void setTag_str(String tag_str) {
        this.tag_str = tag_str;
    }

    /**
     * Both stay 0 when parseJson finds no matching key, so 0 also stands for "not supplied".
     */
    public int minUnitPrice=0;
    public int maxUnitPrice=0;

    public List<CommentModel> getCommentModels() {
        return commentModels;
    }

    public void setCommentModels(List<CommentModel> commentModels) {
        this.commentModels = commentModels;
    }

    public List<TagModel> getCommentTagList() {
        return commentTagList;
    }

    public void setCommentTagList(List<TagModel> commentTagList) {
        this.commentTagList = commentTagList;
    }

    /**
     * Both lists stay null until parseJson sees a "comments" or "commentTags" key whose string
     * form is not "null".
     */
    public List<CommentModel> commentModels;
    public List<TagModel> commentTagList;

    public InquirerModel getInquirerModel() {
        return inquirerModel;
    }

    public void setInquirerModel(InquirerModel inquirerModel) {
        this.inquirerModel = inquirerModel;
    }

    /**
     * Built from the nested "research" object in parseJson, and parcelled after the unit prices.
     */
    public InquirerModel inquirerModel;

    public int getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(int minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }

    public int getMaxUnitPrice() {
        return maxUnitPrice;
    }

    public void setMaxUnitPrice(int maxUnitPrice) {
        this.maxUnitPrice = maxUnitPrice;
    }

    /**
     * Every field starts null or 0 until a parse method, the setters or the parcel constructor
     * fill it.
     */
    public ProjectModel(){}

    /**
     * Maps investment-record keys onto the project fields: projectId to id, projectName to name,
     * projectImage to image, amount to buyMoney and ctime to ctime. Other fields keep whatever
     * they held before.
     */
    public void parseJsonForInvest(Json json) {
        if (json.has("projectId")) {
            id = json.getString("projectId");
        }
        if (json.has("projectName")) {
            name = json.getString("projectName");
        }
        if (json.has("projectImage")) {
            image = json.getString("projectImage");
        }
        if (json.has("amount")) {
            // The integer amount is stored as text, so an amount of 5000 becomes buyMoney "5000".
            buyMoney = "" + json.getInt("amount");
        }
        if (json.has("ctime")) {
            ctime = "" + json.getInt("ctime");
        }

    }

    /**
     * 解析群组信息
     * @param json
     */
    public void parseJsonForGroup(Json json) {
        // The group's logo is stored in image, so views that show a project image can show the
        // group logo too.
        if (json.has("logo")) {
            image = json.getString("logo");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public ProjectModel parseJson(Json json) {
        // Keys are checked one by one, and a missing key leaves the field's earlier value in
        // place, so reusing an instance for a second response can mix data from both.
        if (json.has("id")) {
            // Prepending "" turns the integer into its decimal string, for example 42 becomes
            // "42".
            id = "" + json.getInt("id");
        }
        if (json.has("ctime")) {
            ctime = "" + json.getInt("ctime");
        }
        if (json.has("utime")) {
            utime = "" + json.getInt("utime");
        }
        if (json.has("endTime")) {
            endTime = "" + json.getInt("endTime");
        }
        if (json.has("uid")) {
            uid = "" + json.getInt("uid");
        }
        if (json.has("avatar")) {
            avatar = json.getString("avatar");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("resume")) {
            resume = json.getString("resume");
        }
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("phase")) {
            // phase, financing, status and publish are stored as index strings here, which the
            // matching getters later parse with Integer.valueOf.
            phase = "" + json.getInt("phase");
        }
        if (json.has("financing")) {
            financing = "" + json.getInt("financing");
        }
        if (json.has("description")) {
            description = json.getString("description");
        }
        if (json.has("money")) {
            money = "" + json.getInt("money");
        }
        if (json.has("ratio")) {
            ratio = "" + json.getInt("ratio");
        }
        if (json.has("leastMoney")) {
            leastMoney = "" + json.getInt("leastMoney");
        }
        if (json.has("limitPeople")) {
            limitPeople = "" + json.getInt("limitPeople");
        }
        if (json.has("buyMoney")) {
            buyMoney = "" + json.getInt("buyMoney");
        }
        if (json.has("buyNum")) {
            buyNum = "" + json.getInt("buyNum");
        }
        if (json.has("collectNum")) {
            collectNum = json.getInt("collectNum");
        }
        if (json.has("browseNum")) {
            browseNum = "" + json.getInt("browseNum");
        }
        if (json.has("likeNum")) {
            likeNum = "" + json.getInt("likeNum");
        }
        if (json.has("status")) {
            status = "" + json.getInt("status");
        }
        if (json.has("categoryId")) {
            categoryId = "" + json.getInt("categoryId");
        }
        if (json.has("progress")) {
            progress = "" + json.getInt("progress");
        }
        if (json.has("charge")) {
            charge = "" + json.getInt("charge");
        }
        if (json.has("advantage")) {
            // For these string-valued keys the "" prefix only matters if getString returns null,
            // in which case Java concatenation stores the text "null".
            advantage = "" + json.getString("advantage");
        }
        if (json.has("video")) {
            video = "" + json.getString("video");
        }
        if (json.has("publish")) {
            publish = "" + json.getInt("publish");
        }
        if (json.has("appraisement")) {
            appraisement = "" + json.getString("appraisement");
        }
        if (json.has("inquireStatus")) {
            inquireStatus = "" + json.getInt("inquireStatus");
        }
        if (json.has("companyId")) {
            companyId = "" + json.getInt("companyId");
        }
        // The value is first compared with "null" as a string, so getInt runs only when the key
        // holds something other than "null".
        if (json.has("favorStatus") && !json.getString("favorStatus").equals("null")) {
            favorStatus = "" + json.getInt("favorStatus");
        }
        if (json.has("leaderName")) {
            leaderName = json.getString("leaderName");
        }
        if (json.has("minUnitPrice")) {
            minUnitPrice = json.getInt("minUnitPrice");
        }
        if (json.has("maxUnitPrice")) {
            maxUnitPrice = json.getInt("maxUnitPrice");
        }
        if (json.has("members")) {
            Json[] jsons = json.getJsonArray("members");
            // Each parse replaces the list with a new one whose order follows the JSON array.
            members = new ArrayList<>();
            for (int i = 0; i < jsons.length; i++) {
                MemberModel memberModel = new MemberModel();
                memberModel.parseJson(jsons[i]);
                members.add(memberModel);
            }
        }
        if (json.has("financings")) {
            Json[] jsons = json.getJsonArray("financings");
            financings = new ArrayList<>();
            for (int i = 0; i < jsons.length; i++) {
                FinancingsModel financingsModel = new FinancingsModel();
                financingsModel.parseJson(jsons[i]);
                financings.add(financingsModel);
            }
        }
        if (json.has("recommends")) {
            Json[] jsons = json.getJsonArray("recommends");
            recommends = new ArrayList<>();
            for (int i = 0; i < jsons.length; i++) {
                RecommendModel recommendModel = new RecommendModel();
                recommendModel.parseJson(jsons[i]);
                recommends.add(recommendModel);
            }
        }
        if (json.has("tags")) {
            Json[] jsons = json.getJsonArray("tags");
            tags = new ArrayList<>();
            // Builds tag_str while the tags are parsed. For example, tags
            // [{"tag":"AI"},{"tag":"IoT"}] give "AI,IoT", and an empty array gives an empty list
            // and "".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < jsons.length; i++) {
                // A comma goes before every element except the first, so there is no trailing
                // separator.
                if (i > 0) {
                    sb.append(",");
                }
                TagModel tagModel = new TagModel();
                tagModel.parseJson(jsons[i]);
                tags.add(tagModel);
                // The text is read from the raw element's "tag" key, not from the parsed TagModel.
                sb.append(jsons[i].getString("tag"));
            }
            tag_str = sb.toString();
        }
        // A "research" value whose string form is "null" is skipped, so inquirerModel keeps its
        // previous value, which is null on a fresh instance.
        if (json.has("research") && !json.getString("research").equals("null")) {
            inquirerModel=new InquirerModel();
            Json researchJson=json.getJson("research");
            inquirerModel.parseJson(researchJson);
        }

        //解析评论列表
        if(json.has("comments")&&!json.getString("comments").equals("null")){
            Json[] commentsJsons=json.getJsonArray("comments");
            commentModels=new ArrayList<>();
            for (Json commentJson:commentsJsons){
                CommentModel commentModel=new CommentModel();
                commentModel.parseJson(commentJson);
                commentModels.add(commentModel);
            }
        }

        //解析评论标签列表
        if(json.has("commentTags")&&!json.getString("commentTags").equals("null")){
            Json[] tagsJsons=json.getJsonArray("commentTags");
            commentTagList=new ArrayList<>();
            for (Json tagJson:tagsJsons){
                TagModel tagModel=new TagModel();
                tagModel.parseJsonForComment(tagJson);
                commentTagList.add(tagModel);
            }
        }


        if (json.has("leader")) {
            // The leader is read as a string and re-parsed into a new Json, and the literal "null"
            // is skipped.
            String leaderStr=json.getString("leader");
            if(!leaderStr.equals("null")) {
                Json leadJson = new Json(leaderStr);
                leader = new LeaderModel();
                // The value returned by LeaderModel.parseJson replaces the instance created on the
                // previous line.
                leader = leader.parseJson(leadJson);
            }
        }
        if (json.has("remainDay")) {
            remainDay = "" + json.getInt("remainDay");
        }

        if(json.has("imGroupId")){
            imGroupId=json.getString("imGroupId");
        }
        // Returning this allows new ProjectModel().parseJson(json) to be used in a single
        // expression.
        return this;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhase() {
        // phase must hold a numeric index inside Constants.project_strs: "2" returns
        // project_strs[2]. A null or non-numeric phase makes Integer.valueOf throw
        // NumberFormatException, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        int phaseNum = Integer.valueOf(phase);
        return Constants.project_strs[phaseNum];
    }

    /**
     * 获取项目推进阶段的下标
     *
     * @return
     */
    public int getPhaseIndex() {
        // Accepts either form a phase may be stored in, a label or an index string, and returns
        // the first matching position. For example, "3" gives 3, a value equal to project_strs[1]
        // gives 1, and an unmatched or null phase gives 0, the same as the first entry.
        int index = 0;
        for (int i = 0; i < Constants.project_strs.length; i++) {
            if (Constants.project_strs[i].equals(phase) || String.valueOf(i).equals(phase)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The raw string is stored unchanged; getPhaseIndex copes with a label here, but getPhase
     * needs a numeric index.
     */
    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getFinancing() {
        // Works like getPhase but indexes Constants.financing_strs, so financing must be a numeric
        // index string within that array.
        int financingNum = Integer.valueOf(financing);
        return Constants.financing_strs[financingNum];
    }

    /**
     * 获取融资轮次的下标
     *
     * @return
     */
    public int getFinancingIndex() {
        // Finds the first index whose label or decimal position equals financing, falling back to
        // 0 when nothing matches.
        int index = 0;
        for (int i = 0; i < Constants.financing_strs.length; i++) {
            if (Constants.financing_strs[i].equals(financing) || String.valueOf(i).equals(financing)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getLeastMoney() {
        return leastMoney;
    }

    public void setLeastMoney(String leastMoney) {
        this.leastMoney = leastMoney;
    }

    public String getLimitPeople() {
        return limitPeople;
    }

    public void setLimitPeople(String limitPeople) {
        this.limitPeople = limitPeople;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getStatus() {
        // status must be a numeric index string within Constants.status_strs; unlike phase and
        // financing, there is no index lookup that also accepts a label.
        int statusNum = Integer.valueOf(status);
        return Constants.status_strs[statusNum];
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPublish() {
        // publish must be a numeric index string within Constants.publish_strs, or parsing and
        // indexing throw just as in getPhase.
        int publishNum = Integer.valueOf(publish);
        return Constants.publish_strs[publishNum];
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getAppraisement() {
        return appraisement;
    }

    public void setAppraisement(String appraisement) {
        this.appraisement = appraisement;
    }

    public String getInquireStatus() {
        return inquireStatus;
    }

    public void setInquireStatus(String inquireStatus) {
        this.inquireStatus = inquireStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getResearch() {
        return research;
    }

    public void setResearch(String research) {
        this.research = research;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(String remainDay) {
        this.remainDay = remainDay;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MemberModel> getMembers() {
        return members;
    }

    public void setMembers(List<MemberModel> members) {
        this.members = members;
    }

    public List<FinancingsModel> getFinancings() {
        return financings;
    }

    public void setFinancings(List<FinancingsModel> financings) {
        this.financings = financings;
    }

    public List<RecommendModel> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendModel> recommends) {
        this.recommends = recommends;
    }

    public LeaderModel getLeader() {
        return leader;
    }

    public void setLeader(LeaderModel leader) {
        this.leader = leader;
    }

    /**
     * Static accessor for the Parcelable CREATOR declared below.
     */
    public static Creator<ProjectModel> getCREATOR() {
        return CREATOR;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    //定义为了跳转传递参数时用到的内容*****************************************************************************************************************
    protected ProjectModel(Parcel in) {
        name = in.readString();
        ctime = in.readString();
        utime = in.readString();
        endTime = in.readString();
        uid = in.readString();
        avatar = in.readString();
        image = in.readString();
        title = in.readString();
        phase = in.readString();
        financing = in.readString();
        description = in.readString();
        money = in.readString();
        ratio = in.readString();
        resume = in.readString();
        leastMoney = in.readString();
        limitPeople = in.readString();
        buyMoney = in.readString();
        buyNum = in.readString();
        // The only int among the leading fields; it has to stay readInt to match the writeInt in
        // writeToParcel.
        collectNum = in.readInt();
        browseNum = in.readString();
        likeNum = in.readString();
        status = in.readString();
        project_status = in.readString();
        categoryId = in.readString();
        progress = in.readString();
        charge = in.readString();
        advantage = in.readString();
        video = in.readString();
        publish = in.readString();
        appraisement = in.readString();
        inquireStatus = in.readString();
        companyId = in.readString();
        // Each typed list is rebuilt with its element class's CREATOR; a list that was null when
        // written comes back as null.
        members = in.createTypedArrayList(MemberModel.CREATOR);
        financings = in.createTypedArrayList(FinancingsModel.CREATOR);
        recommends = in.createTypedArrayList(RecommendModel.CREATOR);
        comany = in.readString();
        research = in.readString();
        // The class loader of the nested type is needed so Android can find LeaderModel when it
        // unparcels it.
        leader = in.readParcelable(LeaderModel.class.getClassLoader());
        tags = in.createTypedArrayList(TagModel.CREATOR);
        tag_str = in.readString();
        remainDay = in.readString();
        favorStatus = in.readString();
        id = in.readString();
        creator = in.readString();
        companyName = in.readString();
        leaderName = in.readString();
        auditStatus = in.readString();
        auditRemark = in.readString();

        // The fields from imGroupId to commentTagList come after auditRemark here and in
        // writeToParcel; that shared position is what keeps them aligned.
        imGroupId=in.readString();
        minUnitPrice = in.readInt();
        maxUnitPrice = in.readInt();
        inquirerModel=in.readParcelable(InquirerModel.class.getClassLoader());
        commentModels=in.createTypedArrayList(CommentModel.CREATOR);
        commentTagList=in.createTypedArrayList(TagModel.CREATOR);
    }



    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate arrays of them,
     * for example when a ProjectModel is passed in an Intent.
     */
    public static final Creator<ProjectModel> CREATOR = new Creator<ProjectModel>() {
        @Override
        public ProjectModel createFromParcel(Parcel in) {
            return new ProjectModel(in);
        }

        @Override
        public ProjectModel[] newArray(int size) {
            return new ProjectModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ctime);
        dest.writeString(utime);
        dest.writeString(endTime);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(phase);
        dest.writeString(financing);
        dest.writeString(description);
        dest.writeString(money);
        dest.writeString(ratio);
        dest.writeString(resume);
        dest.writeString(leastMoney);
        dest.writeString(limitPeople);
        dest.writeString(buyMoney);
        dest.writeString(buyNum);
        // collectNum is written as an int in this slot, to match readInt in the constructor.
        dest.writeInt(collectNum);
        dest.writeString(browseNum);
        dest.writeString(likeNum);
        dest.writeString(status);
        dest.writeString(project_status);
        dest.writeString(categoryId);
        dest.writeString(progress);
        dest.writeString(charge);
        dest.writeString(advantage);
        dest.writeString(video);
        dest.writeString(publish);
        dest.writeString(appraisement);
        dest.writeString(inquireStatus);
        dest.writeString(companyId);
        // writeTypedList handles a null list, so unparsed member, financing or recommendation
        // lists survive as null.
        dest.writeTypedList(members);
        dest.writeTypedList(financings);
        dest.writeTypedList(recommends);
        dest.writeString(comany);
        dest.writeString(research);
        dest.writeParcelable(leader, 0);
        dest.writeTypedList(tags);
        dest.writeString(tag_str);
        dest.writeString(remainDay);
        dest.writeString(favorStatus);
        dest.writeString(id);
        dest.writeString(creator);
        dest.writeString(companyName);
        dest.writeString(leaderName);
        dest.writeString(auditStatus);
        dest.writeString(auditRemark);
        // Written after auditRemark and before the unit prices, in the same sequence the
        // constructor reads.
        dest.writeString(imGroupId);
        dest.writeInt(minUnitPrice);
        dest.writeInt(maxUnitPrice);
        // inquirerModel and the two comment lists come last, matching the last three reads in the
        // constructor.
        dest.writeParcelable(inquirerModel,0);
        dest.writeTypedList(commentModels);
        dest.writeTypedList(commentTagList);
    }
}
