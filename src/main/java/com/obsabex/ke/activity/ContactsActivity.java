/*
 * Lists the phone's contacts sorted by name. A tap opens the SMS app to that number, with an
 * invitation text that carries the url passed in the starting intent. Contacts are read only once
 * READ_CONTACTS is granted, either at start or after the prompt; if it is refused, the list is
 * never set up.
 */
package com.obsabex.ke.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ck.pivot.BaseActivity;
import com.ck.utils.MyComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录:按姓名排序,点击联系人发送邀请短信
 */
public class ContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * One map per phone-number row, keyed "name" and "number" to match the SimpleAdapter's
	 * from-keys; a contact with several numbers gives several rows.
	 */
	private List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_layout);
		initTitle();
		left_btn.setOnClickListener(this);
		center_tv.setText("邀请好友");
		url = getIntent().getStringExtra("url");
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			showContacts();
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code is not checked. An empty grantResults, as when the prompt is cancelled,
		// leaves the list unset.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showContacts();
		}
	}

	private void showContacts() {
		loadContacts();
		ListView contacts_lv = (ListView) findViewById(R.id.contacts_lv);
		contacts_lv.setAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
				new String[] { "name", "number" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		contacts_lv.setOnItemClickListener(this);
	}

	private void loadContacts() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty, and sorting it then does nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> contact = new HashMap<String, String>();
				contact.put("name", cursor.getString(0));
				contact.put("number", cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		// Sorting happens before showContacts builds the adapter. onItemClick indexes this same
		// sorted list, so a row's position always matches its contact.
		final MyComparators comparators = new MyComparators();
		Collections.sort(contacts, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> lhs, Map<String, String> rhs) {
				return comparators.compare(lhs.get("name"), rhs.get("name"));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The number goes straight into the smsto: URI; sms_body pre-fills the message text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contacts.get(position).get("number")));
		intent.putExtra("sms_body", "我在用创点客,邀请你一起来看看:" + url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}
}
