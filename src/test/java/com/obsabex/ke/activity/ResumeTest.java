/*
 * Tests the résumé hub and its three list screens (investment cases, entrepreneurship, jobs)
 * against the stub server. Each list test builds its list with a controller and waits for the
 * first, empty load. It then drives one add screen per entry through addThrough, which taps add,
 * starts the intent the list fired, runs a fill callback against the static current, submits, and
 * hands the add screen's result back before pausing and resuming the list. pick sets the wheel
 * popup opened by a time or round row. Assertions then read rows through the adapter, the JSON the
 * server stored, and the counts left in Configs once the list closes.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ck.utils.Configs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The résumé hub and its three lists with their add screens. */
public class ResumeTest extends ServerCase {

    /** Sets the columns of the popup shown last to these values (in order) and taps 确定. */
    static void pick(int... values) {
        // Only the most recently shown popup is read, so pick must follow directly after the tap
        // that opened it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // The view tree is flattened so that values go to the visible NumberPickers in layout
        // order: pick(2023, 5) sets the first visible wheel to 2023 and the second to 5. Hidden
        // pickers are skipped, and pickers beyond the given values keep their value.
        List<View> views = new ArrayList<>();
        collect(p.getContentView(), views);
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        // The loop does not stop at the first match, so every TextView labelled 确定 in the popup is
        // clicked.
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        }
    }

    /**
     * Walks the tree pre-order, adding a parent before its children, which keeps the pickers in
     * the order they appear on screen.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the add screen the list started (after fill), returns it to the list, and resumes the list. */
    static void addThrough(ActivityController<? extends Activity> list, Runnable fill, int addId, String toast) {
        Activity l = list.get();
        tap(l, R.id.add_btn);
        // started consumes the list's next started intent, so this must come right after the add
        // tap and before anything else makes the list start an activity.
        Intent i = started(l);
        Activity add = start(classOf(i), i);
        // Set before fill runs, because the fill lambdas reach the add screen only through this
        // static.
        current = add;
        fill.run();
        tap(add, addId);
        // The add screen finishes only after the server's reply is handled on the main looper,
        // which waitFor pumps.
        waitFor(add::isFinishing);
        assertEquals(toast, toast());
        ShadowActivity sa = shadowOf(add);
        // Robolectric does not route a finished activity's result to its caller, so the list is
        // handed the add screen's result code and intent by hand, matched on the original intent
        // i.
        shadowOf(l).receiveResult(i, sa.getResultCode(), sa.getResultIntent());
        // The row-count waits that follow in each test rely on the list reloading during this
        // pause and resume.
        list.pause().resume();
    }

    /**
     * Shared between addThrough and the fill callbacks; it holds the add screen started last.
     */
    static Activity current;

    @SuppressWarnings("unchecked")
    static Class<Activity> classOf(Intent i) {
        try {
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 waits for a finished load rather than
     * passing before any load.
     */
    static int rows(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Builds a fresh row view for pos with no recycled view, then reads one TextView from it.
     */
    static String row(Activity a, int listId, int pos, int textId) {
        ListView lv = a.findViewById(listId);
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(textId)).getText().toString();
    }

    @Test
    public void resumeRowsReadFilledOnceTheirCountIsAboveZero() {
        // With the stored case count at 2 the investment row reads 已填写, while the two counts left
        // unset read 未填写.
        Configs.setCase(app, 2);
        MyResumeActivity a = start(MyResumeActivity.class);
        assertEquals("已填写", text(a, R.id.touzianli_tv));
        assertEquals("未填写", text(a, R.id.chuangyejingli_tv));
        assertEquals("未填写", text(a, R.id.gongzuojingli_tv));
        tap(a, R.id.gongzuojingli_layout);
        assertEquals(WorkExperienceActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void casesAreAddedWithTheRoundIndexListedAndCounted() {
        loginAs(2);
        ActivityController<CaseListActivity> c = Robolectric.buildActivity(CaseListActivity.class).setup();
        CaseListActivity a = c.get();
        waitFor(() -> rows(a, R.id.case_lv) == 0);
        addThrough(c, () -> {
            type(current, R.id.project_name_et, "智能农场");
            type(current, R.id.money_et, "500");
            type(current, R.id.introduction_et, "领投");
            tap(current, R.id.time_layout);
            // The first wheel is the year and the second the month; month 5 shows zero-padded as
            // 2023-05.
            pick(2023, 5);
            tap(current, R.id.lunci_layout);
            // The round wheel's value 3 reads A轮 and is what the server stores as financing, as
            // checked further down.
            pick(3);
            assertEquals("2023-05", text(current, R.id.time_tv));
            assertEquals("A轮", text(current, R.id.lunci_tv));
        }, R.id.next_btn, "投资案例成功");
        waitFor(() -> rows(a, R.id.case_lv) == 1);
        addThrough(c, () -> {
            type(current, R.id.project_name_et, "社区医疗");
            tap(current, R.id.lunci_layout);
            // The second case sets only a name and round 1; the add still succeeds with money and
            // intro empty.
            pick(1);
        }, R.id.next_btn, "投资案例成功");
        waitFor(() -> rows(a, R.id.case_lv) == 2);
        // Row 0 is the first case: its round has a label prefix, and the money has the 万元 unit
        // appended to the typed 500.
        assertEquals("轮次:A轮", row(a, R.id.case_lv, 0, R.id.caselunci_tv));
        assertEquals("融资金额:500万元", row(a, R.id.case_lv, 0, R.id.casemoney_tv));
        assertEquals("社区医疗", row(a, R.id.case_lv, 1, R.id.case_name));

        JSONArray invests = server.store.list("invests");
        JSONObject first = invests.optJSONObject(0);
        assertEquals(2, first.optInt("uid"));
        assertEquals(3, first.optInt("financing"));
        assertEquals("2023-05", first.optString("investTime"));
        assertEquals(1, invests.optJSONObject(1).optInt("financing"));

        // Closing the list with back leaves the case count in Configs at 2, the number of cases
        // added.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(2, Configs.getCaseCount(app));
    }

    @Test
    public void entrepreneurshipTakesStartAndEndFromOnePickerAndIsListed() {
        loginAs(1);
        ActivityController<ResumeListActivity> c = Robolectric.buildActivity(ResumeListActivity.class).setup();
        ResumeListActivity a = c.get();
        waitFor(() -> rows(a, R.id.resume_lv) == 0);
        for (String name : new String[] {"智能农场", "校园二手"}) {
            addThrough(c, () -> {
                type(current, R.id.project_name_et, name);
                type(current, R.id.position_et, "创始人");
                type(current, R.id.introduction_et, "从零做起");
                // The end is picked before the start, yet each row's text view receives its own
                // value.
                tap(current, R.id.end_layout);
                pick(2022, 12);
                tap(current, R.id.start_layout);
                pick(2020, 3);
                assertEquals("2020-03", text(current, R.id.start_tv));
                assertEquals("2022-12", text(current, R.id.end_tv));
            }, R.id.next_btn, "添加创业经历成功");
        }
        waitFor(() -> rows(a, R.id.resume_lv) == 2);
        // Rows keep the order in which they were added, so the second name sits at position 1.
        assertEquals("校园二手", row(a, R.id.resume_lv, 1, R.id.entrepreneurship_name_tv));
        JSONObject stored = server.store.list("creates").optJSONObject(0);
        assertEquals(1, stored.optInt("uid"));
        assertEquals("2020-03", stored.optString("startTime"));
        assertEquals("2022-12", stored.optString("endTime"));
        assertEquals("从零做起", stored.optString("introduction"));
        tap(a, R.id.left_btn);
        // The count in Configs is read after left_btn closes the list.
        assertEquals(2, Configs.getResumeCount(app));
    }

    @Test
    public void jobsAreAddedListedAndCounted() {
        loginAs(4);
        ActivityController<WorkExperienceActivity> c = Robolectric.buildActivity(WorkExperienceActivity.class).setup();
        WorkExperienceActivity a = c.get();
        waitFor(() -> rows(a, R.id.work_lv) == 0);
        for (String name : new String[] {"星火科技", "青松创投"}) {
            addThrough(c, () -> {
                type(current, R.id.company_name_et, name);
                type(current, R.id.work_title_et, "产品经理");
                tap(current, R.id.start_layout);
                pick(2018, 7);
                tap(current, R.id.end_layout);
                pick(2021, 1);
            }, R.id.next_btn, "添加工作经历成功");
        }
        waitFor(() -> rows(a, R.id.work_lv) == 2);
        // The time row joins the start and end with " - " after a label prefix.
        assertEquals("时间:2018-07 - 2021-01", row(a, R.id.work_lv, 0, R.id.work_time_tv));
        JSONObject stored = server.store.list("jobs").optJSONObject(1);
        assertEquals(4, stored.optInt("uid"));
        assertEquals("青松创投", stored.optString("name"));
        assertEquals("2018-07", stored.optString("startDate"));
        tap(a, R.id.left_btn);
        assertEquals(2, Configs.getWorkCount(app));
    }
}
