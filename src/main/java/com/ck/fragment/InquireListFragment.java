/*
 * A paged list of projects that have not yet been inquired, from which an inquirer applies to do a
 * background check. ProjectEngine replies through one Handler by message code: 315 replaces the
 * list, 1 reports an error, and 316 shows a success dialog and reloads. A 902 message carrying a
 * project opens either a confirm dialog, which calls engine.inquiry, or a prompt to apply for
 * inquirer status. Resuming or refreshing loads 10 rows; scrolling to the end asks again from the
 * first page for 10 more rows each time.
 */
package com.ck.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsabex.ke.activity.InquireListActivity;
import com.obsabex.ke.activity.InquirerCheckActivity;
import com.obsabex.ke.activity.ProjectDetailsActivity;
import com.obsabex.ke.activity.R;
import com.ck.adapter.InquireListAdapter;
import com.ck.model.ProjectModel;
import com.ck.model.UserModel;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.ProjectEngine;
import com.ck.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class InquireListFragment extends Fragment{
	
	
	InquireListAdapter listadapter;
	Handler handler;
	InquireListActivity activity;
	
	ListView inquire_lv;
	List<ProjectModel> models = new ArrayList<ProjectModel>();
	
	/**
	 * How many 10-row pages the list now asks for; it is reset to 1 on resume and on refresh.
	 */
	private int pageNum = 1;
	
	/**
	 * True while a scroll-triggered load is pending, so that further scrolls don't send duplicate
	 * requests. A 315 or 1 reply clears it.
	 */
	private boolean isrefresh = false;
	
	ProjectEngine engine;
	UserModel userModel;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.inquirelist_layout, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is cast first because the 902 case and the dialogs use it for the user
		// model and as the dialog context.
		activity = (InquireListActivity) getActivity();
		initView();
		initHandler();
		engine = new ProjectEngine(getActivity(), handler);
	}

	private void initHandler() {
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 316:
					// A reply that comes after the screen closed has no activity to show it on.
					if (getActivity() != null)
						showSuccessDialog();
					
					refresh();
					break;
				case 315:
					// The reply replaces the whole list rather than adding to it, because each
					// request starts again from the first page.
					models = (List<ProjectModel>) msg.obj;
					LogInfo.LogOutE("initHandler", "count="+models.size());
					initAdatper();
					isrefresh = false;
					break;
				case 902:
					// Read at the time of the message, so a change to the user's inquirer status
					// shows without reopening the screen.
					userModel = activity.getUserModel();
					ProjectModel projectModel = (ProjectModel) msg.obj; 
					if (userModel.isInquirer()) {
						showTipsAlertDialog(projectModel);
					} else {
						showCheckAlertDialog();
					}
					break;
				case 1:
					isrefresh = false;
					String error = (String) msg.obj;
					if (getActivity() != null)
						Configs.showMyToast(error, getActivity());
					break;
				}
				
			}
		};
		
	}
	
	/**
	 * Both buttons only dismiss; the list reload was already started by the 316 case.
	 */
	private void showSuccessDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("恭喜您申请成功,背调模板已发至您的邮箱,请在申请成功后48小时内完成背景调查,如不能完成会影响您的信用并会承担一定的惩罚.");
		builder.setTitle("提示?");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}

	/**
	 * Makes the adapter on the first reply and reuses it afterwards, handing it this handler so
	 * its rows can post 902 messages.
	 */
	private void initAdatper() {
		if (listadapter == null) {
			listadapter = new InquireListAdapter(models, getActivity(),handler);
			inquire_lv.setAdapter(listadapter);
		} else {
			listadapter.setData(models);
			listadapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		pageNum = 1;
		engine.getUninquiryProject(1, 10);
	}

	public void refresh() {
		pageNum = 1;
		engine.getUninquiryProject(1, 10);
	}

	private void initView() {
		
		inquire_lv = (ListView) getActivity().findViewById(R.id.inquire_lv);
		
		inquire_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState ==SCROLL_STATE_IDLE) {
					// Loads more only once the list is idle with its last row visible. For
					// example, the third load asks for page 1 with 30 rows, and the reply replaces
					// the list.
					if (view.getLastVisiblePosition() == view.getCount()-1) {
						if (!isrefresh) {
							isrefresh = true;
							pageNum ++;
							engine.getUninquiryProject(1, pageNum*10);
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		inquire_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProjectModel model = models.get(position);
				Intent intent = new Intent(getActivity(),ProjectDetailsActivity.class);
				intent.putExtra("id", model.getId());
				startActivity(intent);
			}
		});
	}
	
private void showTipsAlertDialog(final ProjectModel model) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("您正在申请的"+"\""+model.getName()+"\""+"项目的背调,申请后您必须前往创客所在地进行现场背景调查,如果不能如实现场调查,会影响您的信用并会承担一定的惩罚,请谨慎申请!");
		builder.setTitle("是否确认申请?");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The negative button carries the action here: it sends the inquiry for this project's id.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				engine.inquiry(model.getId());
			}
		});
		builder.create().show();
	}

	private void showCheckAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("您还不具备背景调查人的资格,无法申请,是否申请背景调查人资格?");
		builder.setTitle("提示");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Opens the screen for applying to become an inquirer.
		builder.setNegativeButton("立即申请", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(activity, InquirerCheckActivity.class);
				startActivity(intent);
			}
		});
		builder.create().show();
	}

}
