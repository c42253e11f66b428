/*
 * Fetches one page of audio items for a main category, child category and age type. It sends a GET
 * to the age-detail endpoint and turns each entry of the "audios" array into a MusicModel. The
 * method returns an AgeCategoryResponse with that list when state is "1" and one with only the
 * state otherwise. It returns null when there is no HTTP response or when reading or parsing
 * fails.
 */
package com.mitaro.sett.request;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.response.AgeCategoryResponse;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.HttpUtil;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年龄分类内容 最大条目 第几页
 * 
 */
public class AgeCategoryRequest extends BaseRequestPacket {
    private String mainCategoryCode;
    private String childCategoryCode;
    private String ageTypeId;
    private String pageNum;
    /**
     * The default of "10" applies only through the four-argument constructor; the five-argument
     * one overwrites it.
     */
    private String pageSize = "10";
    public static String URL_METHOD = "/getAgeDetailAudioInfo.do";

    public AgeCategoryRequest(String mainCategoryCode, String childCategoryCode, String ageTypeId, String pageNum) {
        super();
        this.mainCategoryCode = mainCategoryCode;
        this.childCategoryCode = childCategoryCode;
        this.ageTypeId = ageTypeId;
        this.pageNum = pageNum;
    }


    public AgeCategoryRequest(String mainCategoryCode, String childCategoryCode, String ageTypeId, String pageNum, String pageSize) {
        super();
        this.mainCategoryCode = mainCategoryCode;
        this.childCategoryCode = childCategoryCode;
        this.ageTypeId = ageTypeId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }



    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public void setMainCategoryCode(String mainCategoryCode) {
        this.mainCategoryCode = mainCategoryCode;
    }

    public String getChildCategoryCode() {
        return childCategoryCode;
    }

    public void setChildCategoryCode(String childCategoryCode) {
        this.childCategoryCode = childCategoryCode;
    }

    public String getAgeTypeId() {
        return ageTypeId;
    }

    public void setAgeTypeId(String ageTypeId) {
        this.ageTypeId = ageTypeId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public BaseResponsePacket doHttpRequest(BaseRequestPacket packet) {
        AgeCategoryRequest request = (AgeCategoryRequest) packet;
        // No value is URL-encoded. For example, main "A", child "B", age "3" and page "1" give
        // SERVICE_URL +
        // "/getAgeDetailAudioInfo.do?mainCategoryCode=A&childCategoryCode=B&ageTypeId=3&pageNum=1&pageSize=10".
        String requestUrl =
                SERVICE_URL + URL_METHOD + "?mainCategoryCode=" + request.getMainCategoryCode() + "&childCategoryCode="
                        + request.getChildCategoryCode() + "&ageTypeId=" + request.getAgeTypeId() + "&pageNum="
                        + request.getPageNum() + "&pageSize=" + request.getPageSize();
        LogUtil.i("HttpTag", "AgeCategoryRequest url is：" + requestUrl);
        HttpResponse response = HttpUtil.dealUrlWithGet(requestUrl);
        if (ObjectHelp.isObjectNull(response))
            return null;
        try {
            String result = EntityUtils.toString(response.getEntity());
            LogUtil.i("HttpTag", "AgeCategoryResponse result is：" + result);
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // Only the exact string "1" counts as success; any other state skips the audios array.
            if (state.equals("1")) {
                JSONArray jsonArray = json.getJSONArray("audios");
                ArrayList<MusicModel> list = new ArrayList<MusicModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String audioId = object.getString("audioId");
                    String audioName = object.getString("audioName");
                    // The server's rank field becomes praiseCount and its popular field becomes
                    // audioHeat in the model.
                    String praiseCount = object.getString("rank");
                    String audioHeat = object.getString("popular");
                    // The record value is built from audioId by ResourceUtil and is not read from
                    // the JSON.
                    String record = ResourceUtil.urlGetAudioRecord(audioId);
                    // A non-numeric secret throws NumberFormatException, which none of the catch
                    // blocks below handles, so it reaches the caller.
                    int secret = Integer.valueOf(object.getString("secret"));
                    String controlFlag = object.getString("controlFlag");
                    // Each model is tagged with the request's main category code, because the
                    // audio entries do not carry one.
                    MusicModel data =
                            new MusicModel(audioId, audioName, praiseCount, audioHeat, record,
                                    request.getMainCategoryCode(), secret, controlFlag);
                    list.add(data);
                }
                return new AgeCategoryResponse(state, list);
            }
            else {
                // Without success the response carries only the state, so callers must check it
                // before reading a list.
                return new AgeCategoryResponse(state);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after any caught parse, IO or JSON error, so null means the request or its
        // parsing failed.
        return null;
    }

}
