/*
 * Draws a 7 by 7 grid: a week-day header row, then 42 day cells starting on the Sunday on or
 * before the 1st, and maps taps back onto the same cells. mMonth holds the shown month;
 * setCalendarData and the arrow methods move it and redraw. In single mode each tap sets
 * mSelectDate and notifies the listener. In range mode a first tap opens a range in mStartDate,
 * and a second tap closes it in mEndDate and notifies.
 */
package tw.dorlenor.com.fe276.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A month: a week-day header over six weeks of days, today and the selection marked. A tap on a
 * day of the shown month selects it; with select-more on, two taps select a range.
 */
public class CalendarView extends View {

    /**
     * Sunday comes first, to match the grid that cellDate lays out.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * One Paint is shared by every draw; its colour and text size are set again before each use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Midnight of the first day of the shown month.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Chooses which branch isSelected and onTouchEvent take; switching it does not clear either
     * kind of selection.
     */
    private boolean mSelectMore;
    /**
     * mSelectDate is used in single mode, the other two in range mode; mEndDate stays null while a
     * range is open.
     */
    private Date mSelectDate, mStartDate, mEndDate;
    private OnItemClickListener mListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCalendarData(new Date());
    }

    public void setCalendarData(Date date) {
        // Every field is reset below, so the shown month and all cell dates fall at midnight, and
        // they compare equal to tapped dates through Date.equals.
        mMonth.setTime(date);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
        invalidate();
    }

    /**
     * The shown month as year-month, month 1 to 12.
     */
    public String getYearAndmonth() {
        // Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so the result
        // reads like 2026-3.
        return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        // Calendar.add carries across years, so going back from January shows December of the year
        // before.
        mMonth.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        mMonth.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    public boolean isSelectMore() {
        return mSelectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The date in cell 0 to 41 of the grid, which starts on the Sunday before the 1st.
     */
    private Calendar cellDate(int cell) {
        Calendar day = (Calendar) mMonth.clone();
        // The offset is the weekday of the 1st counted from Sunday. If the 1st is a Wednesday
        // (DAY_OF_WEEK 4), cell 0 is the 1st minus 3 days, the Sunday before, and cell 3 is the
        // 1st.
        day.add(Calendar.DAY_OF_MONTH, cell - (mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day;
    }

    private boolean isSelected(Date date) {
        if (mSelectMore) {
            // Nothing is selected until a start exists. The start and end match exactly and the
            // days between match strictly; while mEndDate is null only the start matches, because
            // equals(null) is false.
            return mStartDate != null && (date.equals(mStartDate) || date.equals(mEndDate)
                    || mEndDate != null && date.after(mStartDate) && date.before(mEndDate));
        }
        // In single mode, a null mSelectDate selects nothing.
        return date.equals(mSelectDate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the view is always square, so each of the 7 rows is width/7
        // tall.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A header row and six weeks of square cells.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Row 0 is the header and rows 1 to 6 are the weeks, which is why both sizes are divided
        // by 7.
        float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 7f;
        mPaint.setTextSize(cellHeight * 0.4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this moves the baseline down by half the text height, centring
        // each label on y.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        Calendar today = Calendar.getInstance();
        for (int col = 0; col < 7; col++) {
            mPaint.setColor(Color.parseColor("#E91E63"));
            canvas.drawText(WEEK[col], (col + 0.5f) * cellWidth, cellHeight / 2 + textOffset, mPaint);
        }
        // 42 cells are six weeks of seven days, enough for any month however its 1st falls.
        for (int cell = 0; cell < 42; cell++) {
            Calendar day = cellDate(cell);
            // Rows are offset by 1.5 to skip the header; cell 9 is column 2, week 1, centred at
            // (2.5, 2.5) cell widths and heights.
            float x = (cell % 7 + 0.5f) * cellWidth, y = (cell / 7 + 1.5f) * cellHeight;
            // Comparing the month alone is enough, because the grid only reaches into the months
            // just before and after.
            boolean inMonth = day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
            boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            int textColor = inMonth ? Color.parseColor("#212121") : Color.parseColor("#BDBDBD");
            // Selection is drawn only on days of the shown month and takes the place of the today
            // marker.
            if (inMonth && isSelected(day.getTime())) {
                mPaint.setColor(Color.parseColor("#E91E63"));
                canvas.drawCircle(x, y, cellHeight * 0.4f, mPaint);
                textColor = Color.WHITE;
            } else if (isToday) {
                mPaint.setColor(Color.parseColor("#F8BBD0"));
                canvas.drawCircle(x, y, cellHeight * 0.4f, mPaint);
            }
            mPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, y + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // true on DOWN keeps the gesture coming to this view so that its UP arrives; only UP acts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Uses the same 7 by 7 division as onDraw, so a tap at x=260 on a 700-pixel-wide view is
        // column 2; subtracting 1 from the row skips the header.
        int col = (int) (event.getX() * 7 / getWidth());
        int row = (int) (event.getY() * 7 / getHeight()) - 1;
        // Taps on the header (row -1) and outside the grid are taken but do nothing.
        if (row < 0 || row > 5 || col < 0 || col > 6) {
            return true;
        }
        Calendar day = cellDate(row * 7 + col);
        // Grey days from the months around the shown one cannot be selected.
        if (day.get(Calendar.MONTH) != mMonth.get(Calendar.MONTH)) {
            return true;
        }
        Date date = day.getTime();
        if (!mSelectMore) {
            mSelectDate = date;
            if (mListener != null) {
                // In single mode the one date is passed as start, end and selection.
                mListener.OnItemClick(date, date, date);
            }
        } else if (mStartDate == null || mEndDate != null) {
            mStartDate = date;
            mEndDate = null;
        } else {
            // Swapped so that start is never after end: tapping the 20th and then the 10th gives
            // the range 10 to 20. The same day tapped twice gives start equal to end.
            if (date.before(mStartDate)) {
                mEndDate = mStartDate;
                mStartDate = date;
            } else {
                mEndDate = date;
            }
            if (mListener != null) {
                mListener.OnItemClick(mStartDate, mEndDate, date);
            }
        }
        invalidate();
        return true;
    }

    public interface OnItemClickListener {
        void OnItemClick(Date startDate, Date endDate, Date selectDate);
    }
}
