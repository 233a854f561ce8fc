/*
 * Lets the user publish a chapter draft, either now or at a chosen whole hour, and pick whether
 * the chapter is free or paid. onCreate reads the intent extras, binds the views and then wires
 * the listeners. Turning the timing switch on sets the allowed window, from the next whole hour to
 * ten days later. It also builds fresh date and time pickers, whose callbacks write into setDate.
 * The post button checks setDate against that window and calls PostAction for a timed or an
 * immediate post; it then finishes with a result whose index extra is 0 for timed and 3 for
 * immediate.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import app.dispatch.CheckedChangeRouter;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.format.TimeFormat;

import java.util.Calendar;
import java.util.Locale;

public class ArticleTimingPostActivity extends BaseActionBarActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private PostAction postAction;
    private PostDetail mPostDetail;
    /**
     * Signing and payment status from the intent, default 0; only the values 2, 4, 5 and 6 turn on
     * the pay-type chooser in initUI.
     */
    private int sign_pay_status;
    /**
     * Stays -1 when the extra is absent, which leaves the word-count label untouched in initUI.
     */
    private int words_count;

    private TextView mArticleChapter;
    private TextView mArticleTitle;
    private TextView mChapterWordsCount;
    private LinearLayout mChangeChapterType;
    private View mWordCountLine;
    private RelativeLayout mChapterTypeContainer;
    private TextView mChapterType;

    private SwitchCompat mTimingStatusCheckBtn;
    private RelativeLayout mScheduledLayout;
    private LinearLayout mScheduledTime;
    private TextView mSetPostDate;
    private TextView mSetPostTime;
    private TextView mChapterPostBtn;
    private View mProgressBar;

    /**
     * Null until the timing switch is first turned on, so onSetTime and onSetDate do nothing
     * before then; openTimingPost replaces both pickers on every switch-on.
     */
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;

    /**
     * Scheduled publish moment: openTimingPost seeds it with the next whole hour, onDateSet and
     * onTimeSet overwrite its fields, and onPost sends it in seconds.
     */
    private Calendar setDate;
    /**
     * maxDate and minDate change only in initMinMaxDate, so they reflect the last time the switch
     * was turned on or the date picker was opened.
     */
    private Calendar maxDate;
    private Calendar minDate;
    /**
     * Taken with the default locale, unlike the three Locale.CHINA calendars; it must be set
     * before isToday runs, which openTimingPost ensures before any picker exists.
     */
    private Calendar currentDate;
    /**
     * Decides in onPost whether the post is timed or immediate; true only while the switch is on.
     */
    private boolean isOpenTiming;
    /**
     * 3,600,000 ms; used only for the default date and time labels.
     */
    private final long ONEHOUR = 60 * 60 * 1000;
    private final long TENDAYS = 240 * 60 * 60 * 1000;
    // 0 is free, 1 is pay
    private int chapter_pay_status = 0;

    @Override
    public void initAction() {
        mChangeChapterType.setOnClickListener(new ArticleTimingPostClickListener(this, 0));
        mSetPostDate.setOnClickListener(new ArticleTimingPostClickListener(this, 1));
        mSetPostTime.setOnClickListener(new ArticleTimingPostClickListener(this, 2));
        mTimingStatusCheckBtn.setOnCheckedChangeListener(new CheckedChangeRouter(6, this));
        mChapterPostBtn.setOnClickListener(new ArticleTimingPostClickListener(this, 3));
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionTitle.setText(getString(R.string.confirm_post));
    }

    @Override
    public void initOther() {
        if (getIntent() != null) {
            // Any extra may be absent: mPostDetail then stays null, which later makes the post
            // button do nothing, and the ints fall back to -1 and 0.
            mPostDetail = getIntent().getParcelableExtra("post_detail");
            words_count = getIntent().getIntExtra("words_count", -1);
            sign_pay_status = getIntent().getIntExtra("sign_pay_status", 0);
        }
        postAction = new PostAction(this);
        // These calendars are created once and mutated in place by initMinMaxDate and
        // openTimingPost, which never reassign them.
        setDate = Calendar.getInstance(Locale.CHINA);
        minDate = Calendar.getInstance(Locale.CHINA);
        maxDate = Calendar.getInstance(Locale.CHINA);
    }

    @Override
    public void initUI() {
        mArticleChapter = findViewById(R.id.article_chapter);
        mArticleTitle = findViewById(R.id.article_title);
        mChapterWordsCount = findViewById(R.id.chapter_words_count);
        mChangeChapterType = findViewById(R.id.change_chapter_type);
        mWordCountLine = findViewById(R.id.words_count_line);
        mChapterTypeContainer = findViewById(R.id.chapter_type_container);
        mChapterType = findViewById(R.id.chapter_payment_status);

        mTimingStatusCheckBtn = findViewById(R.id.timing_status_check_btn);
        mScheduledLayout = findViewById(R.id.scheduled_time_layout);
        mScheduledTime = findViewById(R.id.scheduled_time_container);
        mSetPostDate = findViewById(R.id.scheduled_date);
        mSetPostTime = findViewById(R.id.scheduled_time);
        mChapterPostBtn = findViewById(R.id.chapter_timing_post_btn);

        mProgressBar = findViewById(R.id.progress_bar);

        if (mPostDetail != null && !TextUtils.isEmpty(mPostDetail.getArticle_name())) {
            mArticleTitle.setText(String.format(getString(R.string.chevron), mPostDetail.getArticle_name()));
        }
        if (mPostDetail != null && !TextUtils.isEmpty(mPostDetail.getChapter_name())) {
            mArticleChapter.setText(mPostDetail.getChapter_name());
        }
        if (words_count >= 0) {
            mChapterWordsCount.setText(String.format(getString(R.string.word_count_unit), String.valueOf(words_count)));
        }
        // These statuses make the chapter paid by default and show the chooser; for any other
        // value chapter_pay_status stays 0 and the container keeps its layout visibility.
        if (sign_pay_status == 2 || sign_pay_status == 4 || sign_pay_status == 5 || sign_pay_status == 6) {
            mChapterTypeContainer.setVisibility(View.VISIBLE);
            mWordCountLine.setVisibility(View.VISIBLE);
            chapter_pay_status = 1;
            mChapterType.setText(getString(R.string.pay_chapter));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_timing_post);
        // initOther must come first because initUI reads mPostDetail, words_count and
        // sign_pay_status, and initAction uses the views that initUI binds.
        initOther();
        initUI();
        initAction();
    }

    private void changePayStatus() {
        PopupMenu popup = new PopupMenu(this, mChangeChapterType, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_change_chapter_pay_status, popup.getMenu());
        popup.show();
        // The listener is attached right after show(), still before the user can tap any item.
        popup.setOnMenuItemClickListener(new DispatchListener(1, this));
    }

    // Entry points used by the listener objects set in initAction and changePayStatus.
    public static void dispatchTimingSwitch(ArticleTimingPostActivity activity, CompoundButton button, boolean isChecked) {
        activity.applyTimingSwitch(button, isChecked);
    }

    public static void dispatchSetDate(ArticleTimingPostActivity activity, View view) {
        activity.onSetDate(view);
    }

    public static void dispatchChangeChapterType(ArticleTimingPostActivity activity, View view) {
        activity.onChangeChapterType(view);
    }

    public static boolean dispatchPayStatusItem(ArticleTimingPostActivity activity, MenuItem item) {
        return activity.onPayStatusItem(item);
    }

    public static void dispatchSetTime(ArticleTimingPostActivity activity, View view) {
        activity.onSetTime(view);
    }

    public static void dispatchPost(ArticleTimingPostActivity activity, View view) {
        activity.onPost(view);
    }

    private boolean onPayStatusItem(MenuItem item) {
        // Only the two known ids change the label and chapter_pay_status, but every item, unknown
        // ones included, is reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.free_chapter:
                mChapterType.setText(getString(R.string.free_chapter));
                chapter_pay_status = 0;
                break;
            case R.id.pay_chapter:
                mChapterType.setText(getString(R.string.pay_chapter));
                chapter_pay_status = 1;
                break;
            default:
                break;

        }
        return true;
    }

    private void onChangeChapterType(View v) {
        changePayStatus();
    }

    private void initMinMaxDate() {
        // Calendar is lenient here, so out-of-range fields roll over: at 23:40 on 25 January,
        // minDate becomes 26 January 00:00, and maxDate (day 35, hour 24) becomes 5 February
        // 00:00.
        currentDate = Calendar.getInstance();
        minDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH),
                currentDate.get(Calendar.HOUR_OF_DAY) + 1, 0, 0);
        maxDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), (currentDate.get(Calendar.DAY_OF_MONTH) + 10),
                currentDate.get(Calendar.HOUR_OF_DAY) + 1, 0, 0);
    }

    private boolean isMaxDate() {
        // Compares year, month and day only, so any hour on maxDate's calendar day counts as the
        // last day.
        return maxDate.get(Calendar.YEAR) == setDate.get(Calendar.YEAR)
                && maxDate.get(Calendar.MONTH) == setDate.get(Calendar.MONTH)
                && maxDate.get(Calendar.DATE) == setDate.get(Calendar.DATE);
    }

    private boolean isToday() {
        return currentDate.get(Calendar.YEAR) == setDate.get(Calendar.YEAR)
                && currentDate.get(Calendar.MONTH) == setDate.get(Calendar.MONTH)
                && currentDate.get(Calendar.DATE) == setDate.get(Calendar.DATE);
    }

    private void onSetDate(View view) {
        if (datePickerDialog != null) {
            // Bounds are recomputed every time the picker opens, so the window moves with the
            // clock.
            initMinMaxDate();
            datePickerDialog.setMinDate(minDate);
            datePickerDialog.setMaxDate(maxDate);
            // Skips show() while the dialog fragment is already attached, for instance after a
            // quick second tap.
            if (!datePickerDialog.isAdded()) {
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        }

    }

    private void onSetTime(View view) {
        if (timePickerDialog != null) {
            // Only currentDate is refreshed, not minDate or maxDate, so the hour limits below
            // follow the present clock.
            currentDate = Calendar.getInstance();

            // On the last allowed day hours stop at the current hour plus one (14:20 now gives a
            // latest hour of 15); on other days the limit is 23.
            if (isMaxDate()) {
                timePickerDialog.setMaxTime(new Timepoint(currentDate.get(Calendar.HOUR_OF_DAY) + 1));
            } else {
                timePickerDialog.setMaxTime(new Timepoint(23));
            }

            // When setDate is today the earliest hour is the current hour plus one; any later day
            // starts at 0.
            if (isToday()) {
                timePickerDialog.setMinTime(new Timepoint(currentDate.get(Calendar.HOUR_OF_DAY) + 1));
            } else {
                timePickerDialog.setMinTime(new Timepoint(0));
            }

            if (!timePickerDialog.isAdded()) {
                timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
            }
        }

    }

    private void applyTimingSwitch(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mScheduledLayout.setVisibility(View.VISIBLE);
            openTimingPost();
        } else {
            // Only the flag and the layout change here; the next switch-on reseeds setDate and
            // rebuilds both pickers.
            isOpenTiming = false;
            mScheduledLayout.setVisibility(View.GONE);
        }
    }

    private void onPost(View v) {
        // Timed posts are checked in whole seconds against now, then maxDate, then minDate, and
        // the first failing check shows a toast and sends nothing. Example: switched on at 14:30
        // gives minDate 15:00; picking 14:00 today fails the first check, and a setDate after
        // maxDate fails the second.
        if (isOpenTiming) {
            // Passed to postTimingChapter as seconds since the epoch.
            long time_timing = (setDate.getTimeInMillis() / 1000);
            if ((System.currentTimeMillis() / 1000) >= setDate.getTimeInMillis() / 1000) {
                Toast.makeText(this, getString(R.string.publish_timer_overdue), Toast.LENGTH_SHORT).show();
            } else if (setDate.getTimeInMillis() / 1000 > maxDate.getTimeInMillis() / 1000) {
                Toast.makeText(this, getString(R.string.publish_timer_exceeded), Toast.LENGTH_SHORT).show();
            } else if (setDate.getTimeInMillis() / 1000 < minDate.getTimeInMillis() / 1000) {
                Toast.makeText(this, getString(R.string.publish_timer_overdue), Toast.LENGTH_SHORT).show();
            } else {
                postTimingChapter(time_timing);
            }

        } else {
            postChapter();
        }
    }

    private void openTimingPost() {
        isOpenTiming = true;
        initMinMaxDate();
        // The labels show now plus one hour as formatted by TimeFormat, while setDate below is cut
        // to the whole hour.
        mSetPostDate.setText(TimeFormat.timeMillisDateOnlyFormat(System.currentTimeMillis() + ONEHOUR));
        mSetPostTime.setText(TimeFormat.timeMillisTimeOnlyFormat(System.currentTimeMillis() + ONEHOUR));
        // Uses the currentDate that initMinMaxDate just refreshed, so setDate matches minDate to
        // the second.
        setDate.set(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH),
                currentDate.get(Calendar.HOUR_OF_DAY) + 1, 0, 0);
        // The pickers open on the current date and time, and their bounds are applied later when
        // they are shown.
        setDateDialog(currentDate);
        setTimeDialog(currentDate);
    }

    private void postChapter() {
        // A visible progress bar acts as the in-flight flag, so repeated taps send at most one
        // request at a time; on error it is hidden again so the user can retry.
        if (postAction != null && mPostDetail != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            postAction.postDraftToChapter(new ActionListener<ChapterWrapper>() {
                @Override
                public void Error(String meesage) {
                    Toast.makeText(ArticleTimingPostActivity.this, meesage, Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void Succ(ChapterWrapper chapterWrapper) {
                    mProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    // The index extra is 3 on this immediate path and 0 on the timed path, which
                    // lets the caller tell them apart.
                    intent.putExtra("index", 3);
                    setResult(RESULT_OK, intent);
                    SpRouter.goPostAfterWrite(ArticleTimingPostActivity.this, mPostDetail.getArticle_id());
                    finish();
                }
            }, mPostDetail.getArticle_id(), mPostDetail.getDraft_id(), chapter_pay_status);
        }
    }

    private void postTimingChapter(long presetTime) {
        if (postAction != null && mPostDetail != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            postAction.setChapterDraftPublishTimer(new ActionListener<String>() {
                @Override
                public void Error(String meesage) {
                    Toast.makeText(ArticleTimingPostActivity.this, meesage, Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void Succ(String chapter_id) {
                    mProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("index", 0);
                    setResult(RESULT_OK, intent);
                    SpRouter.goPostAfterWrite(ArticleTimingPostActivity.this, mPostDetail.getArticle_id());
                    finish();
                }
            }, mPostDetail.getArticle_id(), mPostDetail.getDraft_id(), presetTime, chapter_pay_status);
        }

    }

    private void setDateDialog(Calendar now) {
        datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private void setTimeDialog(Calendar now) {
        timePickerDialog = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        // Only the 24 whole hours are selectable, so each time chosen here lands on the hour.
        Timepoint[] timepointList = new Timepoint[24];
        for (int i = 0; i < 24; i++) {
            timepointList[i] = new Timepoint(i);
        }
        timePickerDialog.setSelectableTimes(timepointList);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The label shows the hour only, while hour, minute and second all go into setDate and its
        // date is left as it was.
        String time = String.format(getString(R.string.post_time_format), String.valueOf(hourOfDay));
        mSetPostTime.setText(time);
        setDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        setDate.set(Calendar.MINUTE, minute);
        setDate.set(Calendar.SECOND, second);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        // month is 0-based as in Calendar, so +1 is used only for display; setDate keeps the
        // 0-based value and its hour.
        String date = String.format(getString(R.string.year_month_day_format), String.valueOf(year), String.valueOf(month + 1), String.valueOf(dayOfMonth));
        mSetPostDate.setText(date);
        setDate.set(Calendar.YEAR, year);
        setDate.set(Calendar.MONTH, month);
        setDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
