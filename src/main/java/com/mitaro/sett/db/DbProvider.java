/*
 * Callback contract handing over AudioItem lists, with separate no-data and has-data methods.
 */
package com.mitaro.sett.db;

import java.util.ArrayList;

public interface DbProvider<Result> {
    public void doStuffWithCorrectResultNoDate(ArrayList<AudioItem> mRecords);

    public void doStuffWithCorrectResultHasData(ArrayList<AudioItem> mRecords);
}
