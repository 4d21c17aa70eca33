/*
 * Shows one month's shift statistics: a label for the month or cut-off date range, a bar chart of
 * work minutes and a pie chart of event counts per shift pattern. The fragment-scoped
 * CalendarViewModel is observed in onCreate. Small observer and listener classes in this package
 * call back in through static accessors such as dispatchDateChanged. The charts are styled once in
 * onViewCreated and refilled from observer callbacks. View lookups go through a per-view cache
 * that is emptied in onDestroyView, so lookups work only while the fragment's view exists.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.holiday.PreferenceLiveDataKt;
import com.callarix.shiftworkcal.model.ShiftPatternStats;
import com.callarix.shiftworkcal.playstore.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class DashboardFragment extends androidx.fragment.app.Fragment {
    /**
     * Assigned in onCreate; package classes read it through viewModelOf, which throws if it is
     * still unset.
     */
    private CalendarViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the cut-off date menu item never
        // appears.
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the same instance survives configuration changes and is
        // cleared only when the fragment is finally destroyed.
        viewModel = ViewModelProviders.of(this).get(CalendarViewModel.class);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored cut-off day is observed as LiveData and defaults to "0". LiveData delivers
        // values only while this fragment is at least started, which comes after onViewCreated, so
        // the observers can reach the views.
        PreferenceLiveDataKt.createStringLiveData(sharedPreferences, "cut_off_date", "0")
                .observe(this, new CutOffDateObserver<>(this));
        CalendarObserver<?> dateObserver = new CalendarObserver<>(this);
        MonthlySummaryObserver<?> monthlySummaryObserver = new MonthlySummaryObserver<>(this);
        SummaryListObserver<?> summaryListObserver = new SummaryListObserver<>(this);
        // All three observers use the fragment rather than its view lifecycle as owner, so they
        // are registered once per fragment instance.
        viewModel.getMonthlySummary().observe(this, monthlySummaryObserver);
        viewModel.getCurrentDate().observe(this, dateObserver);
        viewModel.getSummaryList().observe(this, summaryListObserver);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dash_board_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views stops later lookups from returning views of the destroyed
        // hierarchy when a new view is created.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null)
            activity.setTitle(getString(R.string.dash_board));
        // Styling is applied before any data is set, so the first chart update already uses it.
        configureCharts();
        // findCachedView returns null when there is no view, but here the view has just been
        // created; the click listeners reach back into this fragment.
        MaterialButton nextMonthButton = (MaterialButton) findCachedView(ViewIds.nextMonthButton);
        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
        MaterialButton prevMonthButton = (MaterialButton) findCachedView(ViewIds.prevMonthButton);
        prevMonthButton.setOnClickListener(new PreviousMonthClickListener(this));
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // Removes any items already in the menu so only the dashboard menu is shown.
        menu.clear();
        inflater.inflate(R.menu.dash_board_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // Returns true only for the cut-off item; false lets other handlers process any other
        // item.
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.cut_off_date:
                showCutOffDialog();
                ret = true;
                break;
        }
        return ret;
    }

    private void onDateChanged(Calendar calendar) {
        updateDateLabel(calendar);
    }

    private void onShiftSummariesChanged(List<ShiftPatternStats> shiftPatternStatsList) {
        showBarChart(shiftPatternStatsList);
    }

    /**
     * A stored cut-off of 0 shows the month of the given calendar. Any other value shows a date
     * range taken from the view model, and the calendar argument is then not used.
     */
    private void updateDateLabel(Calendar calendar) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String cutOffDate = sharedPreferences.getString("cut_off_date", "0");
        // A null preference also takes the range branch; a non-numeric value makes parseInt throw.
        if (cutOffDate != null && Integer.parseInt(cutOffDate) == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.year_month_format_01), Locale.getDefault());
            ((TextView) findCachedView(ViewIds.dateLabel)).setText(simpleDateFormat.format(calendar != null ? calendar.getTime() : null));
        } else {
            Calendar toDate = viewModel.getToDate();
            // The start is derived before the end is moved back a day, so getFromDate sees the
            // unadjusted end date.
            Calendar fromDate = viewModel.getFromDate(toDate);
            // The shown end is one day before getToDate's value; an end on the 21st is labelled as
            // the 20th.
            toDate.add(Calendar.DAY_OF_MONTH, -1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.calendar_day_label), Locale.getDefault());
            String label = simpleDateFormat.format(fromDate.getTime()) + "-" + simpleDateFormat.format(toDate.getTime());
            ((TextView) findCachedView(ViewIds.dateLabel)).setText(label);
        }
    }

    /**
     * Builds one bar per pattern with positive work minutes. Bars, colors and labels are added in
     * step, so index i matches across all three lists.
     */
    private void showBarChart(List<ShiftPatternStats> shiftPatternStatsList) {
        List<BarEntry> entryList = new ArrayList<>();
        List<String> label = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        int i = 0;
        for (ShiftPatternStats shiftSummary : shiftPatternStatsList) {
            if (shiftSummary.getWorkMinutes() > 0) {
                // x is a running index of included patterns, not the list position, because
                // IndexAxisValueFormatter looks labels up by x. For minutes [30, 0, 90] the bars
                // are (0,30) and (1,90), with labels for the first and third patterns.
                entryList.add(new BarEntry(i, (float) shiftSummary.getWorkMinutes()));
                colorList.add(shiftSummary.getShiftPattern().fontColor);
                String name = shiftSummary.getShiftPattern().name;
                label.add(name);
                i = i + 1;
            }
        }

        BarDataSet barDataSet = new BarDataSet(entryList, getString(R.string.work_time));
        // The y values are minutes, so DurationFormatter formats them.
        barDataSet.setValueFormatter(DurationFormatter.INSTANCE);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueTextSize(14f);
        barDataSet.setColors(colorList);
        BarData barData = new BarData(barDataSet);
        BarChart barChart = (BarChart) findCachedView(ViewIds.barChart);
        barChart.setData(barData);

        // The axis labels are set after setData, and the chart is redrawn by the invalidate call
        // that follows.
        XAxis xAxis = ((BarChart) findCachedView(ViewIds.barChart)).getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(label));
        // One axis label per bar; with no bars the count is 0.
        xAxis.setLabelCount(label.size());
        ((BarChart) findCachedView(ViewIds.barChart)).invalidate();
    }


    /**
     * Makes one slice per pattern with a positive event count, labelled with the pattern name. An
     * empty result still replaces the chart data and also shows a short snackbar.
     */
    private void showPieChart(List<ShiftPatternStats> shiftPatternStatsList) {
        List<PieEntry> entryList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        for (ShiftPatternStats shiftSummary : shiftPatternStatsList) {
            if (shiftSummary.getEventCount() > 0) {
                entryList.add(new PieEntry(shiftSummary.getEventCount(), shiftSummary.getShiftPattern().name));
                colorList.add(shiftSummary.getShiftPattern().fontColor);
            }
        }
        PieDataSet pieDataSet = new PieDataSet(entryList, getString(R.string.work_day));
        // IntegerFormatter is used because the slice values are counts.
        pieDataSet.setValueFormatter(IntegerFormatter.INSTANCE);
        pieDataSet.setColors(colorList);
        pieDataSet.setValueTextSize(14f);
        PieData pieData = new PieData(pieDataSet);
        PieChart pieChart = (PieChart) findCachedView(ViewIds.pieChart);
        pieChart.setData(pieData);
        ((PieChart) findCachedView(ViewIds.pieChart)).invalidate();
        if (entryList.size() == 0) {
            // The snackbar is anchored to the root layout found through the view cache.
            Snackbar.make((ConstraintLayout) findCachedView(ViewIds.rootView), R.string.no_shift_event_data_in_the_month, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached from package classes through dispatchPieDataChanged.
     */
    private void onPieDataChanged(List<ShiftPatternStats> shiftPatternStatsList) {
        showPieChart(shiftPatternStatsList);
    }

    /**
     * Applies fixed chart styling once per view: no descriptions or legends, no pie rotation, no
     * bar scaling, and no y-axis labels or grid lines on either side, since each bar draws its own
     * value above it.
     */
    private void configureCharts() {
        PieChart pieChart = (PieChart) findCachedView(ViewIds.pieChart);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setClickable(false);
        pieChart.setRotationEnabled(false);
        pieChart.setNoDataText(getString(R.string.no_data));
        YAxis leftAxis = ((BarChart) findCachedView(ViewIds.barChart)).getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawTopYLabelEntry(true);
        YAxis rightAxis = ((BarChart) findCachedView(ViewIds.barChart)).getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);

        rightAxis.setDrawTopYLabelEntry(true);

        XAxis xAxis = ((BarChart) findCachedView(ViewIds.barChart)).getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12f);

        BarChart barChart = (BarChart) findCachedView(ViewIds.barChart);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setClickable(false);
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setNoDataText(getString(R.string.no_data));
        // Starts a 500 ms vertical animation of the bar chart as the view is set up.
        barChart.animateY(500, Easing.EasingOption.EaseInOutBounce);
    }

    /**
     * Lists the entries of cut_off_date_titles, and CutOffDateClickListener handles the chosen
     * one. The cancel button has no listener and only closes the dialog. Without an activity
     * nothing is shown.
     */
    private void showCutOffDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.cut_off_date))
                    .setItems(R.array.cut_off_date_titles,
                            new CutOffDateClickListener(this))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }
    }

    /**
     * Maps view ids to views found in the current view hierarchy; the map is created on first use.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for the id, or looks it up and caches it. It returns null when the
     * fragment has no view, so callers that cast and use the result must run between onViewCreated
     * and onDestroyView. An id that is not found is stored as null and looked up again on the next
     * call.
     */
    public View findCachedView(int resourceId) {
        if (viewCache == null)
            viewCache = new HashMap<Integer, View>();
        View view = (View) viewCache.get(resourceId);
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) return null;
            view = fragmentView.findViewById(resourceId);
            viewCache.put(resourceId, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * Has no members; its single instance is held in companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static final Companion companion = new Companion(null);

    // Accessors used by the listener and observer classes of this package.
    public static final CalendarViewModel viewModelOf(DashboardFragment dashboardFragment) {
        // Throws UninitializedPropertyAccessException when called before onCreate has set the view
        // model; the throw null after it is never reached.
        CalendarViewModel calendarViewModel = dashboardFragment.viewModel;
        if (calendarViewModel != null) {
            return calendarViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * These static bridges let the package's observer classes invoke this fragment's private
     * handlers.
     */
    public static final void dispatchDateChanged(DashboardFragment dashboardFragment, Calendar calendar) {
        dashboardFragment.onDateChanged(calendar);
    }

    public static final void dispatchShiftSummariesChanged(DashboardFragment dashboardFragment, List list) {
        dashboardFragment.onShiftSummariesChanged(list);
    }

    public static final void dispatchPieDataChanged(DashboardFragment dashboardFragment, List list) {
        dashboardFragment.onPieDataChanged(list);
    }
}
