/*
 * Shows one project's details, loaded from the id string passed in the launching intent, and lets
 * the user favourite, tag, comment on, share, discuss or invest in it. onCreate binds the views
 * and installs a message handler that both ProjectEngine and SnsEngine post their replies to, and
 * onResume asks for the detail again on every resume. A 303 reply stores the model, and initDetail
 * fills the views and rebuilds the tag, member, comment-tag and comment sections from it. Clicks
 * either send a logged-out user to the login screen with request code 111, or call the engine or
 * open another screen, mostly only once model is set.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.adapter.CommentTagAdapter;
import com.ck.chat.ChatActivity;
import com.ck.model.CommentModel;
import com.ck.model.LeaderModel;
import com.ck.model.MemberModel;
import com.ck.model.ProjectModel;
import com.ck.model.TagModel;
import com.ck.pivot.BaseActivity;
import com.ck.sns.SnsEngine;
import com.ck.utils.Configs;
import com.ck.utils.Constants;
import com.ck.utils.LogInfo;
import com.ck.utils.Utils;
import com.ck.webdata.ProjectEngine;
import com.ck.widget.HorizontalProgressBarWithNumber;
import com.ck.widget.ImageEngine;
import com.ck.widget.MyGridView;
import com.ck.widget.RatingBar;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends BaseActivity {

	private Button go_comment_btn;

	// 查看档案
	private TextView chakan_tv;
	// 头像
	private ImageView head_iv;
	// 头像+标签+名字+状态
	private TextView status_tv, name_tv;
	// 标题
	private TextView project_title_tv;
	// 项目地址
	private TextView project_adress_tv;
	// 融资金额
	private TextView financing_tv, money_tv, leastMoney_tv, limitPeople_tv,
			ratio_tv;
	// 项目进度条
	private HorizontalProgressBarWithNumber progressbar;
	// 投资进度
	private TextView detail_per_tv;
	// 融资金额
	private TextView detail_money_tv;
	// 剩余日期
	private TextView detail_remainday_tv;
	// 参与跟投
	private TextView detail_buynum_tv;
	// 项目内容
	private TextView xiangmu_content;
	// 去背调
	private TextView go_inquire_tv;
	// 标签layout
	private LinearLayout field_layout;
	// 发布状态
	private TextView detail_publish_tv;
	// 项目组成员Layout
	private LinearLayout detail_member_layout;
	// 收藏
	private LinearLayout collection_layout;
	private ImageView collection_iv;

	private LinearLayout comment_layout;
	// 聊天
	private Button join_talk;

	private Button diao_iv;
	// 收藏数量
	private TextView collectnum_tv;
	// 我要跟投
	private Button want_btn;

	private LinearLayout detail_financings_layout;
	private LinearLayout detail_recommended_layout;
	private TextView project_lingtou_str, project_leadername_tv, gujia,
			gujia_str, guzhi_str;

	/**
	 * Local favourite count, seeded from the model in initDetail and then moved by one on each 305
	 * or 307 reply, so the label changes without reloading the detail.
	 */
	private int collectNum;
	/**
	 * Stays null until the first 303 reply arrives, which is why most click branches and the chat
	 * and comment actions check it first.
	 */
	private ProjectModel model;
	/**
	 * Raw "id" extra from the launching intent, parsed to an int on every onResume.
	 */
	private String project_id;
	private ProjectEngine engine;
	private SnsEngine snsEngine;
	/**
	 * Starts as an empty LeaderModel so the avatar click can read a uid before any detail arrives;
	 * initDetail replaces it with the model's leader, which may be null.
	 */
	private LeaderModel groupLeader = new LeaderModel();
	private RoundImageView ivImage;

	private MyGridView tag_gv;
	/**
	 * Backing list handed to CommentTagAdapter; it is only ever changed in place, because the
	 * adapter keeps this same list object.
	 */
	private List<TagModel> commentTagList = new ArrayList<TagModel>();
	private CommentTagAdapter commentTagAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectdetails_layout);
		project_id = getIntent().getStringExtra("id");
		initTitle();
		initView();
		// The handler must exist before the two engines are built, since each receives the current
		// handler reference at construction and posts its replies to it.
		initHandler();
		engine = new ProjectEngine(ProjectDetailsActivity.this, handler);
		snsEngine = new SnsEngine(ProjectDetailsActivity.this, handler);
		snsEngine.init();
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dispatches engine replies by code: 1 error text, 303 project detail, 305 and 307
				// favourite added or removed, 308 chat group id, 322 one updated comment tag.
				switch (msg.what) {
				case 1:// 提示
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				case 303:// 项目详情
					model = (ProjectModel) msg.obj;
					initDetail();
					break;
				// This reply and 307 follow collection_layout clicks, which are only sent once
				// model is set, so model is non-null here.
				case 305:// 更新状态
					model.setFavorStatus("1");
					collection_iv.setImageDrawable(getResources().getDrawable(
							R.drawable.start_p));
					collectNum = collectNum + 1;
					collectnum_tv.setText("收藏(" + collectNum + ")");
					break;
				case 307:// 更新状态
					model.setFavorStatus("0");
					collectNum = collectNum - 1;
					collection_iv.setImageDrawable(getResources().getDrawable(
							R.drawable.start_icon));
					collectnum_tv.setText("收藏(" + collectNum + ")");
					break;
				case 308:// 添加到聊天组
					// Opens the project's group chat for the returned group id; the chat screen is
					// started for a result with request code 0.
					String groupId = (String) msg.obj;
					Intent intent = new Intent(ProjectDetailsActivity.this,
							ChatActivity.class);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("projectName", model.getName());
					intent.putExtra("groupId", groupId);
					startActivityForResult(intent, 0);
					break;
				case 322://评论标签
					TagModel tagModel= (TagModel) msg.obj;
					// Swaps in the reply's tag for every entry with the same tag text, keeping the
					// list object. If no entry matches, the list is unchanged but the adapter is
					// still refreshed.
					int tagCount=commentTagList.size();
					for(int i=0;i<tagCount;i++){
						TagModel tm=commentTagList.get(i);
						if(tm.getTag().equals(tagModel.getTag())){
							commentTagList.set(i, tagModel);
						}
					}
					initCommentTagAdapter();					
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * Copies every field of the freshly received model into the views. It runs on each 303 reply,
	 * so all sections it builds must clear what an earlier call added.
	 */
	private void initDetail() {
		ImageEngine.setImageBitmap(model.getImage(), head_iv,
				R.drawable.default_s, 0);
		status_tv.setText(model.getStatus());
		name_tv.setText(model.getName());
		project_title_tv.setText(model.getTitle());
		financing_tv.setText(model.getFinancing());
		money_tv.setText(model.getMoney() + "万元");
		leastMoney_tv.setText(model.getLeastMoney() + "元");
		limitPeople_tv.setText(model.getLimitPeople() + "人");
		ratio_tv.setText(model.getRatio() + "%");
		// The progress and amount fields are numeric strings and are parsed here.
		progressbar.setProgress(Integer.valueOf(model.getProgress()));
		int buymoney = Integer.valueOf(model.getBuyMoney());
		// The money field is in units of ten thousand yuan (money_tv shows it with 万元), so it is
		// scaled to yuan for the percentage and the amount label.
		int money = Integer.valueOf(model.getMoney()) * 10000;
		// Percentage invested, using a long product so buymoney * 100 cannot overflow int.
		// Example: buyMoney "25000", money "5" gives 50000 yuan and 25000 * 100 / 50000 = 50,
		// shown as "50%". With money 0 the label keeps its previous text.
		if (money != 0) {
			detail_per_tv.setText((buymoney * 100L / money) + "%");
		}
		detail_money_tv.setText(money + "元");

		detail_remainday_tv.setText(model.getRemainDay());
		detail_buynum_tv.setText(model.getBuyNum() + "人参与跟投");

		xiangmu_content.setText(model.getDescription());
		initTagLayout();

		detail_publish_tv.setText(model.getPublish());
		initMembers();
		// Resets the local favourite count from the server value, discarding any earlier one-step
		// changes.
		collectNum = model.getCollectNum();
		collectnum_tv.setText("收藏(" + collectNum + ")");
		detail_buynum_tv.setText(model.getBuyNum() + "人参与跟投");
		if (model.getFavorStatus() != null
				&& model.getFavorStatus().equals("1")) {
			collection_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.start_p));
		} else {
			collection_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.start_icon));
		}

		// The appraisement is skipped when empty or when it is the literal text "null"; the label
		// then keeps its earlier text.
		if (!TextUtils.isEmpty(model.getAppraisement())
				&& !model.getAppraisement().equals("null")) {
			guzhi_str.setText(model.getAppraisement() + "万元");
		}
		groupLeader = model.getLeader();
		// Without a leader, the leader label, name and avatar are hidden, which also keeps the
		// avatar click, which would read the now-null groupLeader, from firing.
		if (groupLeader != null) {
			project_leadername_tv.setText(groupLeader.getName());
			ImageEngine.setImageBitmap(groupLeader.getLogo(), ivImage,
					R.drawable.project_icon, 0);
		} else {
			project_lingtou_str.setVisibility(View.GONE);
			project_leadername_tv.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
		}
		// 估价
		if (model.getMinUnitPrice() > 0 && model.getMaxUnitPrice() > 0) {
			gujia.setVisibility(View.VISIBLE);
			gujia_str.setVisibility(View.VISIBLE);
			gujia_str.setText(model.getMinUnitPrice() + "元" + "-"
					+ model.getMaxUnitPrice() + "元");
		}

		if ("1".equals(model.getInquireStatus())) {
			diao_iv.setVisibility(View.VISIBLE);
		} else {
			diao_iv.setVisibility(View.GONE);
		}
		if (model.getInquirerModel() != null) {
		}
		// The comment tag list is refilled only when the reply carries tags. Otherwise the
		// previous list and adapter contents are kept. It stays the adapter's list.
		if(model.getCommentTagList().size()>0){
			commentTagList.clear();
			commentTagList.addAll(model.getCommentTagList());
			initCommentTagAdapter();
		}
		// Comment rows are rebuilt only when the reply has comments, so an empty comment list
		// leaves earlier rows in place.
		LogInfo.LogOutE("getCommentModels", "size:"+model.getCommentModels().size());
		if(model.getCommentModels().size()>0){
			initCommentLayout();
		}
	}

	/**
	 * Clears comment_layout and inflates one row per comment, showing name, content, formatted
	 * time and a read-only star score. The three badges show whether the commenter is creator,
	 * inquirer or investor.
	 */
	private void initCommentLayout() {
		comment_layout.removeAllViews();
		List<CommentModel> commentModels=model.getCommentModels();
		for (CommentModel commentModel : commentModels) {
			View view=LayoutInflater.from(ProjectDetailsActivity.this).inflate(R.layout.commentlist_item, null);
			CommentHolder holder=new CommentHolder();
			holder.comment_chuang=(ImageView)view.findViewById(R.id.comment_chuang);
			holder.comment_diao=(ImageView)view.findViewById(R.id.comment_diao);
			holder.comment_tou=(ImageView)view.findViewById(R.id.comment_tou);
			holder.comment_name=(TextView)view.findViewById(R.id.comment_name);
			holder.comment_text=(TextView)view.findViewById(R.id.comment_text);
			holder.comment_time=(TextView)view.findViewById(R.id.comment_time);
			holder.comment_rating=(RatingBar)view.findViewById(R.id.comment_rating);		
			holder.comment_name.setText(commentModel.getName());
			holder.comment_text.setText(commentModel.getContent());
			String time=Utils.toTime(commentModel.getCtime());
			holder.comment_time.setText(time);		
			holder.comment_rating.setmClickable(false);
			holder.comment_rating.setStar(commentModel.getScore());
			if(commentModel.isCreator()){
				holder.comment_chuang.setVisibility(View.VISIBLE);
			}else{
				holder.comment_chuang.setVisibility(View.GONE);
			}
			holder.comment_diao.setVisibility(commentModel.isInquirer()?View.VISIBLE:View.GONE);
			holder.comment_tou.setVisibility(commentModel.isInvestor()?View.VISIBLE:View.GONE);
			comment_layout.addView(view);
		}
	}

	/**
	 * Creates the adapter once, over commentTagList, and binds it to the grid; later calls only
	 * notify it, relying on the list having been changed in place.
	 */
	private void initCommentTagAdapter() {
		if(commentTagAdapter==null){
			commentTagAdapter=new CommentTagAdapter(ProjectDetailsActivity.this,commentTagList);
			tag_gv.setAdapter(commentTagAdapter);
		}else{
			commentTagAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rebuilds the member rows from the model. Each row shows avatar, name, title and
	 * introduction, and a click opens that member's investor page unless the uid is "0".
	 */
	private void initMembers() {
		if (detail_member_layout.getChildCount() > 0) {
			detail_member_layout.removeAllViews();
		}
		List<MemberModel> memberModelList = model.getMembers();
		int count = memberModelList.size();
		for (int i = 0; i < count; i++) {
			MemberModel memberModel = memberModelList.get(i);
			View view = LayoutInflater.from(ProjectDetailsActivity.this)
					.inflate(R.layout.recommended_layout, null);
			RecommendHolder holder = new RecommendHolder();
			holder.head1 = (RoundImageView) view.findViewById(R.id.head1);
			holder.name1 = (TextView) view.findViewById(R.id.name1);
			holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
			holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
			ImageEngine.setImageBitmap(memberModel.getAvatar(), holder.head1,
					R.drawable.ic_launcher, 0);
			holder.name1.setText(memberModel.getName());
			holder.title_tv.setText(memberModel.getTitle());
			holder.content_tv.setText(memberModel.getIntroduction());
			// The member is stored on the row so the row's click listener can read it back from
			// the clicked view.
			view.setTag(memberModel);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MemberModel memberModel = (MemberModel) v.getTag();
					Intent intent = new Intent(ProjectDetailsActivity.this,
							WebViewActivity.class);
					if (!memberModel.getUid().equals("0")) {
						intent.putExtra("id", memberModel.getUid());
						intent.putExtra("type", "investor");
						startActivity(intent);
					}
				}
			});
			detail_member_layout.addView(view);
		}
	}

	/**
	 * Rebuilds the tag strip with one chip TextView per model tag. The margin and padding values
	 * are raw pixels, while setTextSize(12f) is in scaled pixels.
	 */
	private void initTagLayout() {
		field_layout.removeAllViews();
		List<TagModel> taglist = model.getTags();
		for (int i = 0; i < taglist.size(); i++) {
			TagModel tag = taglist.get(i);
			TextView field_tv = new TextView(ProjectDetailsActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin=15;
			field_tv.setLayoutParams(lp);
			field_tv.setTextColor(getResources().getColor(R.color.gray_text));
			field_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tag_bg));
			field_tv.setPadding(20, 5, 20, 5);
			field_tv.setTextSize(12f);
			field_tv.setText(tag.getTag());
			field_layout.addView(field_tv);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the detail whenever the screen returns to the front, so changes made on the
		// login, comment or invest screens are picked up through a new 303 reply.
		engine.getDetail(Integer.valueOf(project_id));
	}

	/**
	 * Looks up every view once and attaches this activity as click listener for the buttons that
	 * onClick handles.
	 */
	private void initView() {

		left_btn.setOnClickListener(this);
		center_tv.setText("项目详情");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);

		chakan_tv = (TextView) findViewById(R.id.chakan_tv);
		chakan_tv.setOnClickListener(this);
		head_iv = (ImageView) findViewById(R.id.head_iv);
		status_tv = (TextView) findViewById(R.id.status_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		project_title_tv = (TextView) findViewById(R.id.project_title_tv);
		project_adress_tv = (TextView) findViewById(R.id.project_adress_tv);
		financing_tv = (TextView) findViewById(R.id.financing_tv);
		money_tv = (TextView) findViewById(R.id.money_tv);
		leastMoney_tv = (TextView) findViewById(R.id.leastMoney_tv);
		limitPeople_tv = (TextView) findViewById(R.id.limitPeople_tv);
		ratio_tv = (TextView) findViewById(R.id.ratio_tv);
		progressbar = (HorizontalProgressBarWithNumber) findViewById(R.id.progressbar);
		detail_per_tv = (TextView) findViewById(R.id.detail_per_tv);
		detail_money_tv = (TextView) findViewById(R.id.detail_money_tv);

		detail_remainday_tv = (TextView) findViewById(R.id.detail_remainday_tv);
		detail_buynum_tv = (TextView) findViewById(R.id.detail_buynum_tv);
		detail_buynum_tv.setOnClickListener(this);
		xiangmu_content = (TextView) findViewById(R.id.xiangmu_content);
		field_layout = (LinearLayout) findViewById(R.id.field_layout);
		detail_publish_tv = (TextView) findViewById(R.id.detail_publish_tv);
		detail_member_layout = (LinearLayout) findViewById(R.id.detail_member_layout);
		collection_layout = (LinearLayout) findViewById(R.id.collection_layout);
		collection_layout.setOnClickListener(this);

		collection_iv = (ImageView) findViewById(R.id.collection_iv);
		join_talk = (Button) findViewById(R.id.join_talk);
		join_talk.setOnClickListener(this);
		diao_iv = (Button) findViewById(R.id.diao_iv);
		want_btn = (Button) findViewById(R.id.want_btn);
		want_btn.setOnClickListener(this);
		collectnum_tv = (TextView) findViewById(R.id.collectnum_tv);
		detail_buynum_tv = (TextView) findViewById(R.id.detail_buynum_tv);
		ivImage = (RoundImageView) findViewById(R.id.ivImage);
		ivImage.setOnClickListener(this);
		project_leadername_tv = (TextView) findViewById(R.id.project_leadername_tv);
		project_lingtou_str = (TextView) findViewById(R.id.project_lingtou_str);
		gujia = (TextView) findViewById(R.id.gujia);
		gujia_str = (TextView) findViewById(R.id.gujia_str);
		guzhi_str = (TextView) findViewById(R.id.guzhi_str);

		go_inquire_tv = (TextView) findViewById(R.id.go_inquire_tv);
		go_inquire_tv.setOnClickListener(this);
		go_comment_btn = (Button) findViewById(R.id.go_comment_btn);
		go_comment_btn.setOnClickListener(this);
		
		tag_gv = (MyGridView) findViewById(R.id.tag_gv);
		// Tapping a comment tag sends that tag for the current project; the reply comes back as
		// message 322. It reads model without a null check, so it relies on the grid only having
		// items after a detail has loaded.
		tag_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TagModel tag = commentTagList.get(position);
				engine.sendCommentTag(model.getId(), tag.getTag());
			}
		});
		comment_layout=(LinearLayout)findViewById(R.id.commentlist_layout);

	}

	// onclick事件的处理
	@Override
	public void onClick(View view) {
		// Most branches send a logged-out user to LoginActivity for a result with code 111;
		// ivImage and chakan_tv instead check the stored token and start the login screen without
		// waiting for a result.
		switch (view.getId()) {
		// 领投人头像，进入行家主页
		case R.id.ivImage:
			// groupLeader is null only when the leader avatar is hidden, so it can be read here
			// once model is set; a uid of "0" means there is no page to open.
			if (model != null && !groupLeader.getUid().equals("0")) {
				Intent intent2;
				if (TextUtils.isEmpty(Configs.getToken(getApplicationContext()))) {
					intent2 = new Intent(ProjectDetailsActivity.this,
							LoginActivity.class);
				} else {
					intent2 = new Intent(ProjectDetailsActivity.this,
							WebViewActivity.class);
					intent2.putExtra("id",groupLeader.getUid());
					intent2.putExtra("type", "investor");
				}
				startActivity(intent2);
			}
			break;
		case R.id.join_talk:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent loginIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(loginIntent, 111);
			} else if (model != null) {
				LogInfo.LogOutE("join_talk", "model=" + model.getId());
				engine.addToGroup(model.getId());
			}
			break;
		case R.id.want_btn:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent loginIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(loginIntent, 111);
			} else if (model != null) {
				Intent intent = new Intent(getApplicationContext(),
						WantToInvestmentActivity.class);
				intent.putExtra("project", model);
				startActivity(intent);
			}
			break;
		// 收藏布局
		case R.id.collection_layout:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent, 111);
			} else if (model != null) {
				// Only "1" means collected, as the icon shows. Null or any other value is treated
				// as not collected, so the click adds the favourite.
				if (!"1".equals(model.getFavorStatus())) {
					engine.collectionProject(model.getId());
				} else {
					engine.removeFavor(model.getId());
				}
			}
			break;
		case R.id.detail_buynum_tv:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent, 111);
			} else if (model != null) {
				Intent intent = new Intent(getApplicationContext(),
						ProjectInvestorsActivity.class);
				intent.putExtra("project", model);
				startActivity(intent);
			}
			break;
		// 查看项目档案
		case R.id.chakan_tv:
			Intent intent;
			if (TextUtils.isEmpty(Configs.getToken(getApplicationContext()))) {
				intent = new Intent(ProjectDetailsActivity.this,
						LoginActivity.class);
			} else {
				// Leaving the switch here is required because intent would otherwise be unassigned
				// when startActivity runs.
				if (model == null) {
					break;
				}
				intent = new Intent(ProjectDetailsActivity.this,
						WebViewActivity.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("type", "project");
			}
			startActivity(intent);
			break;
		// 后退按钮的点击事件
		case R.id.left_btn:
			this.finish();
			break;
		// 右侧按钮(分享)
		case R.id.right_btn:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent intent2 = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent2, 111);
				showMyToast("请先登录");
			} else if (model != null) {
				// Builds a share link from the configured detail path and the project id, then
				// hands name, link and image to snsEngine before showing its share panel.
				String webUrl = "http://203.0.113.1/raise-api/"
						+ Constants.projectDetailUrl + "?id=" + model.getId();
				snsEngine.setShareContent(model.getName(), webUrl,
						model.getImage());
				snsEngine.showShareLayout();
			}
			break;
		case R.id.go_inquire_tv:
			if (!Configs.isLogin(this)) {
				showMyToast("请先登录");
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 111);
			} else {
				Intent intent2 = new Intent(this, InquireListActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.go_comment_btn:
			if (!Configs.isLogin(getApplicationContext())) {
				Intent intent3 = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent3, 111);
			} else if (model != null) {
				Intent intent2 = new Intent(this, SendCommentActivity.class);
				intent2.putExtra("model", model);
				startActivity(intent2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * View holder for one member row built in initMembers; each instance is local to the loop and
	 * not kept.
	 */
	class RecommendHolder {
		TextView content_tv, name1, title_tv;
		RoundImageView head1;
	}
	/**
	 * View holder for one comment row built in initCommentLayout; like RecommendHolder it only
	 * groups lookups while the row is filled.
	 */
	class CommentHolder{
		TextView comment_name,comment_text,comment_time;
		ImageView comment_chuang,comment_diao,comment_tou;
		RatingBar comment_rating;
	}
}
