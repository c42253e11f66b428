/*
 * Callback contract handing over DownloadInfo lists, with one method for the no-data case and one
 * for the has-data case.
 */
package com.mitaro.sett.db;

import com.mitaro.sett.download.DownloadInfo;

import java.util.ArrayList;

public interface DownProvider<Result> {
    public void doStuffWithCorrectResultNoDate(ArrayList<DownloadInfo> mRecords);

    public void doStuffWithCorrectResultHasData(ArrayList<DownloadInfo> mRecords);
}
