/*
 * Robolectric tests of GirlCalendarActivity: the header title and arrow paging, taps on
 * CalendarView cells and the toasts they raise, the back button's finish animation, and which tip
 * drawable setTips picks for times in the saved cycle. The field initializers build a fresh
 * activity for each test.
 */
package tw.dorlenor.com.fe276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tw.dorlenor.com.fe276.view.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class GirlCalendarActivityTest {

    /**
     * One day in milliseconds, used to place times whole days after the saved start.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final GirlCalendarActivity activity = Robolectric.buildActivity(GirlCalendarActivity.class).setup().get();
    private final TextView title = activity.findViewById(R.id.calendarCenter);

    private static String title(Calendar month) {
        // Calendar.MONTH counts from 0, so the expected title adds 1.
        return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
    }

    @Test
    public void opensOnThisMonthAndTheArrowsPage() {
        Calendar month = Calendar.getInstance();
        // On day 1, adding or subtracting months never lands on a clamped day, such as the 31st
        // moving into a shorter month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(title(month), title.getText().toString());
        activity.findViewById(R.id.calendarLeft).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(title(month), title.getText().toString());
        activity.findViewById(R.id.calendarRight).performClick();
        // Two taps are needed here, since the first only undoes the earlier tap back to the
        // current month.
        activity.findViewById(R.id.calendarRight).performClick();
        month.add(Calendar.MONTH, 2);
        assertEquals(title(month), title.getText().toString());
    }

    private void tapDay(CalendarView calendar, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Mirrors CalendarView.cellDate. If the 1st is a Tuesday (DAY_OF_WEEK 3), day 15 is cell 2
        // + 14 = 16, which is column 2 of week 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The centre of that cell, with rows shifted by 1.5 to skip the header row, as
        // CalendarView draws it.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // CalendarView acts only on UP; the DOWN before it makes a complete gesture.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOnADayToastsItAndTwoTapsARange() {
        CalendarView calendar = activity.findViewById(R.id.calendar);
        // Formats as year, then two-digit month, for example 2026-03-, which is the prefix the
        // toast text is expected to use.
        String month = String.format("%tY-%<tm-", Calendar.getInstance());
        tapDay(calendar, 15);
        assertEquals(month + "15", ShadowToast.getTextOfLatestToast());

        calendar.setSelectMore(true);
        // The 20th is tapped before the 10th, so the toast shows that the view put the range in
        // order.
        tapDay(calendar, 20);
        tapDay(calendar, 10);
        assertEquals(month + "10到" + month + "20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesWithThePushRightAnimation() {
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.push_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void theTipFollowsThePhaseOfTheSavedCycle() {
        // Starting at 08:00 checks that phases are counted by elapsed days, not by calendar days.
        long start = new GregorianCalendar(2026, Calendar.MARCH, 1, 8, 0).getTimeInMillis();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("mc_period", 28).putInt("mc_days", 5).putLong("mc_start", start).commit();
        GirlCalendarActivity saved = Robolectric.buildActivity(GirlCalendarActivity.class).setup().get();
        ImageView tips = saved.findViewById(R.id.tip_info);
        // days after the start: period 0-4, golden 7-13, relax 15-21, key 22-27; day -12 is relax
        int[][] dayAndTip = {{1, R.drawable.day_16}, {8, R.drawable.day_18},
                {16, R.drawable.day_19}, {-12, R.drawable.day_19}, {23, R.drawable.day_17}};
        for (int[] expected : dayAndTip) {
            // The extra 1 ms places each time just after whole days. Day -12 falls in day 16 of
            // the 28-day cycle (-12 + 28), which is inside relax, 15 to 21.
            saved.setTips(start + expected[0] * DAY + 1);
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertEquals("day " + expected[0], expected[1], shadowOf(tips.getDrawable()).getCreatedFromResId());
        }
        // Day 5 is past the period (0 to 4) and before golden (7), so no tip is shown.
        saved.setTips(start + 5 * DAY + 1);
        assertEquals(View.GONE, tips.getVisibility());
    }
}
