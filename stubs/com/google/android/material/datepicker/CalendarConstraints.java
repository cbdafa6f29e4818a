// Stand-in for Material's CalendarConstraints: the bounds a typed date is checked against.
package com.google.android.material.datepicker;

public class CalendarConstraints {
}
