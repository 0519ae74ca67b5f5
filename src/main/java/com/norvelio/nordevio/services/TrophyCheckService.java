/*
 * Awards trophies based on the time since the stored quit date. onHandleIntent loads the
 * preferences and then runs three passes: cigarettes avoided, whole days smoke free, and whole
 * days regained at 11 minutes per avoided cigarette. Each pass compares one derived value with
 * fixed thresholds and awards each trophy that has reached its threshold and is not yet earned.
 * One run can therefore award several trophies at once, and a repeat run awards nothing new.
 */
package com.norvelio.nordevio.services;

import android.app.IntentService;
import android.content.Intent;

import com.norvelio.nordevio.calculations.SmokingCalculator;
import com.norvelio.nordevio.data.trophies.TrophyManager;
import com.norvelio.nordevio.helpers.AppPreferences;

import java.util.concurrent.TimeUnit;

/**
 * The {@link IntentService} that checks if any time or cigarettes based goals are reached, and award
 * trophies accordingly.
 */
public class TrophyCheckService extends IntentService {
    /**
     * Assigned at the start of onHandleIntent, before any check method runs; the check methods
     * dereference it, so they must not run before that assignment.
     */
    private AppPreferences preferences;
    public TrophyCheckService(){
        super("TrophyCheckService");
    }

    /**
     * Method checks trophies for the count of cigarettes avoided and awards them once reached.
     */
    private void checkCigarettesAvoidedTrophies() {
        long smokingFreeTimeMillis = System.currentTimeMillis() - preferences.getStartDate();
        // The count stays fractional here, so 19.9 cigarettes avoided does not yet reach the first
        // threshold of 20.
        float cigarettesAvoided = (float) SmokingCalculator.getCigarettesAvoided(smokingFreeTimeMillis, preferences.getCigarettesPerDay());

        // The isEarned test stops an earned trophy from being awarded again. The four checks are
        // independent, so crossing 1000 in one run awards 23, 24 and 25 together.
        if (!TrophyManager.getTrophy(this, 23).isEarned() && cigarettesAvoided >= 20.0F) {
            awardTrophy(23);
        }
        if (!TrophyManager.getTrophy(this, 24).isEarned() && cigarettesAvoided >= 100.0F) {
            awardTrophy(24);
        }
        if (!TrophyManager.getTrophy(this, 25).isEarned() && cigarettesAvoided >= 1000.0F) {
            awardTrophy(25);
        }
        if (!TrophyManager.getTrophy(this, 26).isEarned() && cigarettesAvoided >= 10000.0F) {
            awardTrophy(26);
        }
    }

    /**
     * Method award trophy with trophyId
     *
     * @param trophyId Id of trophy for awarding
     */
    private void awardTrophy(int trophyId) {
        // All three passes award through this method, and TrophyManager does the storing.
        TrophyManager.awardTrophy(this, trophyId);
    }

    /**
     * Method check daily trophies and award them if time is up
     * Awarding time starts at 1 day.
     */
    private void checkDayTrophies() {
        // Days smoke free trophies
        long smokingFreeTimeMillis = System.currentTimeMillis() - preferences.getStartDate();
        // toDays truncates, so 47 hours counts as 1 day. A start date in the future gives a
        // negative value, and no day trophy is awarded.
        long smokingFreeDays = TimeUnit.MILLISECONDS.toDays(smokingFreeTimeMillis);

        if (!TrophyManager.getTrophy(this, 3).isEarned() && smokingFreeDays >= 1L) {
            awardTrophy(3);
        }

        if (!TrophyManager.getTrophy(this, 4).isEarned() && smokingFreeDays >= 3L) {
            awardTrophy(4);
        }
        if (!TrophyManager.getTrophy(this, 5).isEarned() && smokingFreeDays >= 7L) {
            awardTrophy(5);
        }
        if (!TrophyManager.getTrophy(this, 6).isEarned() && smokingFreeDays >= 10L) {
            awardTrophy(6);
        }
        if (!TrophyManager.getTrophy(this, 7).isEarned() && smokingFreeDays >= 14L) {
            awardTrophy(7);
        }
        if (!TrophyManager.getTrophy(this, 8).isEarned() && smokingFreeDays >= 30L) {
            awardTrophy(8);
        }
        if (!TrophyManager.getTrophy(this, 9).isEarned() && smokingFreeDays >= 90L) {
            awardTrophy(9);
        }
        if (!TrophyManager.getTrophy(this, 10).isEarned() && smokingFreeDays >= 180L) {
            awardTrophy(10);
        }
        if (!TrophyManager.getTrophy(this, 11).isEarned() && smokingFreeDays >= 365L) {
            awardTrophy(11);
        }
        if (!TrophyManager.getTrophy(this, 12).isEarned() && smokingFreeDays >= 1825L) {
            awardTrophy(12);
        }
    }

    /**
     * Method checks trophies for the days of time regained by cigarettes avoided
     * (11 minutes per cigarette) and awards them once reached.
     */
    private void checkTimeRegainedTrophies() {
        long smokingFreeTimeMillis = System.currentTimeMillis() - preferences.getStartDate();
        // Truncated to whole cigarettes before the time is computed, unlike the fractional count
        // in checkCigarettesAvoidedTrophies.
        int cigarettesAvoided = (int) SmokingCalculator.getCigarettesAvoided(smokingFreeTimeMillis, preferences.getCigarettesPerDay());
        // 660000 ms is 11 minutes per cigarette. A day is 86,400,000 ms, so 130 cigarettes give
        // 85,800,000 ms and 0 days, while 131 give 86,460,000 ms and the first day.
        long timeRegainedMillis = 660000L * cigarettesAvoided;
        // Days regained trophies
        long daysRegained = TimeUnit.MILLISECONDS.toDays(timeRegainedMillis);

        if (!TrophyManager.getTrophy(this, 13).isEarned() && daysRegained >= 1L) {
            awardTrophy(13);
        }
        if (!TrophyManager.getTrophy(this, 14).isEarned() && daysRegained >= 3L) {
            awardTrophy(14);
        }
        if (!TrophyManager.getTrophy(this, 15).isEarned() && daysRegained >= 7L) {
            awardTrophy(15);
        }
        if (!TrophyManager.getTrophy(this, 16).isEarned() && daysRegained >= 10L) {
            awardTrophy(16);
        }
        if (!TrophyManager.getTrophy(this, 17).isEarned() && daysRegained >= 14L) {
            awardTrophy(17);
        }
        if (!TrophyManager.getTrophy(this, 18).isEarned() && daysRegained >= 30L) {
            awardTrophy(18);
        }
        if (!TrophyManager.getTrophy(this, 19).isEarned() && daysRegained >= 90L) {
            awardTrophy(19);
        }
        if (!TrophyManager.getTrophy(this, 20).isEarned() && daysRegained >= 180L) {
            awardTrophy(20);
        }
        if (!TrophyManager.getTrophy(this, 21).isEarned() && daysRegained >= 365L) {
            awardTrophy(21);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reloaded on each intent, so every run compares against the current quit date and daily
        // cigarette count.
        preferences = new AppPreferences(this);

        checkCigarettesAvoidedTrophies();
        checkDayTrophies();
        checkTimeRegainedTrophies();
    }
}
