// Stand-in for Material's CalendarConstraints (renamed): the bounds a typed date is checked against.
package com.google.android.material.datepicker;

public class A_2 {
}
