/*
 * Resolves a username to a UserChat from the application's contact list, creating a new one for
 * unknown names. It also loads that user's avatar into an ImageView with Picasso, showing the
 * project icon while loading.
 */
package com.ck.chat;

import android.content.Context;
import android.widget.ImageView;

import com.obsabex.ke.activity.R;
import com.ck.model.UserChat;
import com.squareup.picasso.Picasso;

public class UserUtils {

    /**
     * 根据username获取相应user，不在联系人中时新建一个
     * 
     * @param username
     */
    public static UserChat getUserInfo(String username) {
    	UserChat user = CkApplication.getInstance().getContactList().get(username);
        if (user == null) {
            user = new UserChat(username);
        }
            
        // The nick is overwritten with the username for contact-list users and new users alike, so
        // any stored nickname is replaced.
        if (user != null) {
            //昵称用username填充
        	user.setNick(username);
        }
        return user;
    }

    /**
     * 设置用户头像
     * 
     * @param username
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
    	UserChat user = getUserInfo(username);
        if (user != null) {
        	Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.project_icon).into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.project_icon).into(imageView);
        }
    }
    
}
