/*
 * Checks the invitation screen. It verifies the share link built from the logged-in user's id,
 * copying it to the clipboard, and sharing it through the system chooser. It also covers the
 * contacts screen, which lists phone contacts and opens an SMS. The nested Contacts provider is
 * registered under the contacts authority, so the app's phone query reads its fixed rows. The
 * second test registers it and grants READ_CONTACTS before starting any activity.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InvitationActivityTest extends ServerCase {

    /** The device's contacts: a provider under ContactsContract's authority answering the phone numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Name and number pairs, listed out of name order so the test can see the contacts screen
         * sort them.
         */
        static final String[][] ROWS = { { "王五", "13800000003" }, { "Bob", "13900000009" }, { "李四", "13800000002" } };

        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // The projection must be non-null, since it names the cursor's columns and sizes every
            // row.
            MatrixCursor c = new MatrixCursor(projection);
            // Only queries under the phone content URI get rows; any other URI gets an empty
            // cursor with the requested columns.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                for (String[] r : ROWS) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++)
                        row[i] = Phone.NUMBER.equals(projection[i]) ? r[1] : Phone.DISPLAY_NAME.equals(projection[i]) ? r[0] : null;
                    c.addRow(row);
                }
            }
            return c;
        }

        /**
         * onCreate reports success, and the write methods do nothing, returning null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void linkCarriesTheUserIdIsCopiedAndShared() {
        loginAs(2);
        InvitationActivity a = start(InvitationActivity.class);
        // The link ends in the logged-in user's id, 2 here.
        String url = "http://share.app.example/share/2";
        assertEquals(url, text(a, R.id.copy_tv));
        tap(a, R.id.copy_tv);
        assertEquals("已复制到剪切板", toast());
        // The clipboard is read from the application, and the first item of its primary clip must
        // be the link.
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());

        tap(a, R.id.share_ib);
        // Sharing wraps an ACTION_SEND intent inside a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactsAreListedByNameAndATapTextsTheInvitation() {
        // Registering under ContactsContract.AUTHORITY makes the app's contacts queries resolve to
        // the Contacts class above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // The permission is granted before the screen starts, since reading contacts needs
        // READ_CONTACTS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        loginAs(1);
        InvitationActivity a = start(InvitationActivity.class);
        tap(a, R.id.send_invitation_btn);
        Intent i = started(a);
        assertEquals(ContactsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://share.app.example/share/1", i.getStringExtra("url"));

        // The contacts screen is started with the intent the tap produced, so it receives the url
        // extra.
        ContactsActivity c = start(ContactsActivity.class, i);
        ListView lv = c.findViewById(R.id.contacts_lv);
        assertEquals(3, lv.getAdapter().getCount());
        String[] names = new String[3];
        for (int k = 0; k < 3; k++)
            names[k] = ((TextView) lv.getAdapter().getView(k, null, lv).findViewById(android.R.id.text1)).getText().toString();
        // Rows come back sorted by name, with the Latin name before the Chinese ones, not in the
        // provider's order.
        assertEquals("Bob 李四 王五", String.join(" ", names));

        // After sorting, row 1 is the contact whose number the smsto URI must carry.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent sms = started(c);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        // The SMS body is a fixed invitation sentence followed by the link.
        assertEquals("我在用创点客,邀请你一起来看看:http://share.app.example/share/1", sms.getStringExtra("sms_body"));
    }
}
