/*
 * Gives each day from the set handed to the constructor a light gray background in a
 * MaterialCalendarView. The calendar calls shouldDecorate for each day and decorate for the days
 * that match.
 */
package com.zennoRen.app.decorators;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import com.zennoRen.app.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * Shades the given days, the booked days of an item.
 */
public class DateDecorator implements DayViewDecorator {
    private final Context context;
    private final HashSet<CalendarDay> dates;

    public DateDecorator(Context context, Collection<CalendarDay> dates) {
        this.context = context;
        // A HashSet copy makes each shouldDecorate a constant-time lookup by CalendarDay equality;
        // later changes to the caller's collection are not seen.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.lighter_gray)));
    }
}
