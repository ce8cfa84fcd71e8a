/*
 * Shows a month calendar with previous and next buttons, plus a tip image for the current day's
 * cycle phase. onCreate fills the header as year年month月 and toasts tapped dates. It then reads the
 * cycle length, period length and period start from GirlUtility and derives the start of each
 * phase as a millisecond timestamp. setTips tests a timestamp against the phases in a fixed order,
 * repeating each phase every cycle length, and shows the image for the first phase that matches.
 */
package tw.dorlenor.com.fe276;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tw.dorlenor.com.fe276.tool.GirlUtility;
import tw.dorlenor.com.fe276.view.CalendarView;

public class GirlCalendarActivity extends Activity {

    private RelativeLayout mBack;
    private ImageView tips;
    private SimpleDateFormat format;
    private CalendarView calendar;
    private ImageView calendarLeft, calendarRight;
    private TextView calendarCenter;

    private RelativeLayout mTipsLayout;
    private Calendar mCurCal;
    /**
     * Epoch millisecond timestamps derived once in onCreate.
     */
    private long mCurKeyDay, mCurGoldenPeriodStart, mCurRelaxPeriodStart;
    private long mCurOvulatoryTime, mCurMCStart;

    /**
     * Both are in days. setTips takes each offset modulo mMCPeriod, so a period of 0 throws
     * ArithmeticException.
     */
    private int mMCPeriod=0, mMCDays=0;
    /**
     * Each of these three phases lasts 7 days per cycle.
     */
    private static final long GOLDENPERIOD = 7,
                                RELAXPERIOD = 7,
                                 KEYPERIOD = 7;
    /**
     * The trailing L makes the product a long, so multiplying by day counts cannot overflow int.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_calendar);
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = findViewById(R.id.calendar);
        calendar.setSelectMore(false);
        calendarLeft = findViewById(R.id.calendarLeft);
        calendarCenter = findViewById(R.id.calendarCenter);
        calendarRight = findViewById(R.id.calendarRight);

        tips = findViewById(R.id.tip_info);

        mTipsLayout= findViewById(R.id.tip_layout);
        mBack = findViewById(R.id.btn_back);

        mCurCal = Calendar.getInstance();

        mCurCal.setTimeInMillis(System.currentTimeMillis());
        calendar.setCalendarData(mCurCal.getTime());
        // The returned string is split on "-" into a year part and a month part for the header.
        String[] ym = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ym[0] + "年" + ym[1] + "月");
        calendarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] ym;
                ym = calendar.clickLeftMonth().split("-");
                calendarCenter.setText(ym[0] + "年" + ym[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] ym;
                ym = calendar.clickRightMonth().split("-");
                calendarCenter.setText(ym[0] + "年" + ym[1] + "月");

            }
        });
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void OnItemClick(Date startDate, Date endDate, Date selectDate) {
                // setSelectMore(false) was called above, so a tap toasts the single selected date.
                if (calendar.isSelectMore()){
                    Toast.makeText(getApplicationContext(),
                            format.format(startDate) + "到" + format.format(endDate),
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),
                            format.format(selectDate), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The slide animation is set right after finish so it applies to this activity closing.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GirlCalendarActivity.this.finish();
                GirlCalendarActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        // These values are read only once, so the tip does not update when the settings change
        // while the screen is open.
        mMCPeriod = GirlUtility.getPeriod(this);
        mMCDays = GirlUtility.getMCDays(this);
        mCurMCStart = GirlUtility.getStartTime(this);          //月經起始日(timestamp)
        // For example, period start S gives a dangerous phase starting at S − 7 days.
        mCurKeyDay = mCurMCStart - KEYPERIOD * DAY_MS;       //危險期起始日(timestamp)

        // This reduces to mCurMCStart − 14 days for any cycle length; with 28 days it is S − 28 +
        // 14 = S − 14.
        mCurOvulatoryTime = mCurMCStart -          //排卵時間
                            (mMCPeriod * DAY_MS)           +    //上一週期的起始時間
                            ((mMCPeriod - 14) * DAY_MS);       //排卵時間

        // Ovulation minus 7 days, which is S − 21 days.
        mCurGoldenPeriodStart = mCurOvulatoryTime - GOLDENPERIOD * DAY_MS;  //黃金期起始日(timestamp)

        // Ovulation plus 1 day, which is S − 13 days, so this phase runs to S − 6 and overlaps the
        // first day of the dangerous phase.
        mCurRelaxPeriodStart = mCurOvulatoryTime + DAY_MS;     //安全期起始日(timestamp)


        // Only today is evaluated; tapping calendar dates does not change the tip.
        setTips(System.currentTimeMillis());
    }

    void setTips(long curTimeStamp) {


        // Order matters where phases overlap: the first match wins, so the relax phase takes the
        // day it shares with the dangerous phase. For example, with a 28-day cycle and a period of
        // 5 days, 30 days after S gives 30 % 28 = 2 < 5, which shows the period image. A timestamp
        // 10 days before S fails the golden test (11 % 28 = 11 ≥ 7) and matches relax (3 < 7). A
        // timestamp before a phase's first start never matches that phase.
        if(  curTimeStamp > mCurMCStart  &&
                ((curTimeStamp - mCurMCStart) / DAY_MS) % mMCPeriod >= 0 &&
                ((curTimeStamp - mCurMCStart) / DAY_MS) % mMCPeriod < mMCDays) {   //月經期
            tips.setImageResource(R.drawable.day_16);
            tips.setVisibility(View.VISIBLE);
        }

        else if(  curTimeStamp > mCurGoldenPeriodStart  &&
                ((curTimeStamp - mCurGoldenPeriodStart) / DAY_MS) % mMCPeriod >= 0 &&
                ((curTimeStamp - mCurGoldenPeriodStart) / DAY_MS) % mMCPeriod < GOLDENPERIOD) { //黃金期
            tips.setImageResource(R.drawable.day_18);
            tips.setVisibility(View.VISIBLE);

        }

        else if(  curTimeStamp > mCurRelaxPeriodStart &&
                ((curTimeStamp - mCurRelaxPeriodStart) / DAY_MS) % mMCPeriod >= 0 &&
                ((curTimeStamp - mCurRelaxPeriodStart) / DAY_MS) % mMCPeriod < RELAXPERIOD) { //安全期
            tips.setImageResource(R.drawable.day_19);
            tips.setVisibility(View.VISIBLE);
        }

        else if(  curTimeStamp >= mCurKeyDay &&
                ((curTimeStamp - mCurKeyDay) / DAY_MS) % mMCPeriod >= 0 &&
                ((curTimeStamp - mCurKeyDay) / DAY_MS) % mMCPeriod < KEYPERIOD) {  //危險期
            // Unlike the three checks above, this one uses >=, so the exact start instant counts
            // as inside the phase.
            tips.setImageResource(R.drawable.day_17);
            tips.setVisibility(View.VISIBLE);
        }

        else {
            // When no phase matches, the tip is hidden.
            tips.setVisibility(View.GONE);
        }

    }
}
