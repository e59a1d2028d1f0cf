// Stand-in written for this project: a small in-memory replacement of the chat SDK's options
// object. The app only fetches it (SettingActivity); it holds no settings.
package com.easemob.chat;

public class EMChatOptions {
}
