/*
 * Checks the feedback screen against the server. Text sent by a logged-in user is stored as a
 * feedback record with the user's id, and the screen closes with a thanks toast. Empty text only
 * shows a prompt.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class FeedBackActivityTest extends ServerCase {

    @Test
    public void feedbackGoesToTheServerWithTheUserAndCloses() {
        loginAs(1);
        FeedBackActivity a = start(FeedBackActivity.class);
        type(a, R.id.feedback_et, "希望增加项目搜索");
        tap(a, R.id.commit_btn);
        waitFor(a::isFinishing);
        assertEquals("反馈意见提交成功,感谢您,我们会继续努力的!", toast());
        JSONObject f = server.store.list("feedbacks").optJSONObject(0);
        assertEquals(1, f.optInt("uid"));
        assertEquals("希望增加项目搜索", f.optString("content"));
    }

    @Test
    public void emptyFeedbackSendsNothing() throws Exception {
        loginAs(1);
        FeedBackActivity a = start(FeedBackActivity.class);
        tap(a, R.id.commit_btn);
        assertEquals("您还什么都没写呢~", toast());
        // Gives any stray request time to reach the server, so that a send made in the background
        // would still show up in the store.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(server.store.list("feedbacks").length() == 0 && !a.isFinishing());
    }
}
