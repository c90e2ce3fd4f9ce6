/*
 * Returns the current time and the current date separately, each from the system default clock.
 */
package br.com.ralronex.di.service;

import java.time.LocalDate;
import java.time.LocalTime;

public class DateTimeService {

    public LocalTime timeNow() {
        return LocalTime.now();
    }

    public LocalDate dateNow() {
        return LocalDate.now();
    }
}
