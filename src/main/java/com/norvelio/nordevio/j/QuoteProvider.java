package com.norvelio.nordevio.j;

import android.content.Context;

import com.norvelio.nordevio.R;

import java.util.Random;

/**
 * Picks a quote and its author from the app's string arrays.
 */
public class QuoteProvider {

    private static final Random RANDOM = new Random();

    /** A quote at index 0 and its author at index 1. */
    public static String[] getQuoteAndAuthor(Context context) {
        String[] quotes = context.getResources().getStringArray(R.array.quotes);
        String[] authors = context.getResources().getStringArray(R.array.quote_authors);
        int index = RANDOM.nextInt(Math.min(quotes.length, authors.length));
        return new String[]{quotes[index], authors[index]};
    }
}
