/*
 * Plain holder for a chat user's account name, nickname and avatar. Unlike most models here, it
 * neither extends BaseModel nor implements Parcelable.
 */
package com.ck.model;

/**
 * 聊天中的用户：username 为聊天账号（服务器的用户 id），nick 为显示的昵称
 */
public class UserChat {
    public String username;
    public String nick;
    public String avatar;

    public UserChat() {
    }

    /**
     * Sets only username; nick and avatar stay null until their setters are called.
     */
    public UserChat(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
